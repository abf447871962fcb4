package com.quamera.nofsdk.request;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.abl.nets.hcesdk.orm.DB;
import com.abl.netspay.api.NetspayService;
import com.quamera.nofsdk.card.AppLoginTask;
import com.quamera.nofsdk.card.ByteUtils;
import com.quamera.nofsdk.card.CardDataCipher;
import com.quamera.nofsdk.card.CardManager;
import com.quamera.nofsdk.card.CompletionCallback;
import com.quamera.nofsdk.card.HceServiceHolder;
import com.quamera.nofsdk.card.KeyValueStore;
import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.card.SecureServiceProvider;
import com.quamera.nofsdk.card.VGuardInitializer;
import com.quamera.nofsdk.exception.ServiceAlreadyInitializedException;
import com.quamera.nofsdk.model.PublicKeySet;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Entry point of the SDK: keeps the state shared by the requests (context, initialization, the
 * device-scan results of VGuardService) as static members.
 */
public class NofService {

    public static final String LOG_TAG = "com.quamera.nofsdk.o.y";

    private static Context appContext;
    private static boolean sdkDebuggable = false;
    private static volatile boolean initialized = false;
    /** Callbacks of the initialization in progress; null when none runs. */
    private static List<StatusCallback<String, String>> initCallbacks;
    private static String nofWebRegistrationUrl;
    private static Registration registrationInstace;

    private static List<String> errorDetected = new ArrayList<>();
    private static String threatClass = "";
    private static String threatName = "";
    private static String threatInfo = "";
    private static String[] threatClassNameInfo;
    private static String troubleshootingId;
    private static boolean vkeyInitialized = false;

    /**
     * True when this process is the application's main process (its name is the package name).
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static void setSdkDebuggable(Boolean debuggable) {
        sdkDebuggable = debuggable != null && debuggable;
        NofLog.enabled = sdkDebuggable;
    }

    public static boolean isLogging() {
        return sdkDebuggable;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sets the SDK up and logs the application in to the card host (MAP). In order: the settings
     * store and card database, the local keys, the VGuard device scan, then the application
     * login. The callback gets "00" on success; otherwise the scan's error code, "-5" when the
     * scan found threats on the device, or the login's response code. A call while an
     * initialization runs reports to its callback too.
     *
     * @param mapUrl         base URL of the card host
     * @param pnBlockUrl     base URL of the NOF web registration (PIN block) host
     * @param caCertRawResId raw resource of the card host's CA certificate, 0 for none
     */
    public static void initialize(Context context, String mapUrl, String pnBlockUrl, String appId, String appSecret,
                                  PublicKeySet keys, int caCertRawResId, StatusCallback<String, String> callback)
            throws ServiceAlreadyInitializedException {
        synchronized (NofService.class) {
            if (initialized) {
                throw new ServiceAlreadyInitializedException("NofService is already initialized");
            }
            if (initCallbacks != null) {
                initCallbacks.add(callback);
                return;
            }
            initCallbacks = new ArrayList<>();
            initCallbacks.add(callback);
        }
        appContext = context.getApplicationContext();
        nofWebRegistrationUrl = pnBlockUrl;
        SecureServiceProvider provider = new SecureServiceProvider(appSecret);
        try {
            NetspayService.initialize(appContext, mapUrl, keys.getMapPublicKey(), caCertRawResId, provider);
            NetspayService service = NetspayService.getInstance();
            service.store("KEY_APP_ID", appId);
            if (service.get("KEY_INSTANCE_ID") == null) {
                service.store("KEY_INSTANCE_ID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            }
            service.store("KEY_APP_SIGNATURE_HASH", getAppSignatureHash(appContext));
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            initFailure("SDK_ERROR");
            return;
        }
        HceServiceHolder.init(appContext);
        CardManager.initialize(appContext);
        CardDataCipher.init(provider);
        final Handler main = new Handler(Looper.getMainLooper());
        VGuardInitializer scan = new VGuardInitializer();
        CompletionCallback scanned = () -> {
            final String error = getScanFailure();
            if (error != null) {
                main.post(() -> initFailure(error));
                return;
            }
            main.post(() -> new AppLoginTask(new com.abl.nets.hcesdk.callback.StatusCallback<String, String>() {
                @Override
                public void success(String result) {
                    finishInit(true, result);
                }

                @Override
                public void failure(String error) {
                    finishInit(false, error);
                }
            }).execute());
        };
        // VGuardService sets VGuard up once: a later initialization (a retry after a failure) scans again
        if (VGuardService.getINSTANCE() != null && VGuardService.getINSTANCE().vGuardMgr != null) {
            scan.scanWithPrevJobs(null, scanned);
        } else {
            scan.initialize(appContext, scanned);
        }
    }

    /**
     * The outcome of the last device scan: its first error, "-5" when it found threats, or null
     * when the device passed.
     */
    static String getScanFailure() {
        List<String> errors = errorDetected;
        if (!errors.isEmpty()) {
            return errors.get(0);
        }
        String[] threats = threatClassNameInfo;
        return threats != null && threats.length > 0 ? "-5" : null;
    }

    private static void finishInit(boolean success, String message) {
        List<StatusCallback<String, String>> callbacks;
        synchronized (NofService.class) {
            initialized = success;
            callbacks = initCallbacks;
            initCallbacks = null;
        }
        if (callbacks == null) {
            return;
        }
        for (StatusCallback<String, String> cb : callbacks) {
            if (cb == null) {
                continue;
            }
            if (success) {
                cb.success(message);
            } else {
                cb.failure(message == null ? "SDK_ERROR" : message);
            }
        }
    }

    /**
     * Ends a pending initialization with the given error code.
     */
    public static void initFailure(String code) {
        finishInit(false, code);
    }

    /** SHA-256 (hex) of the app's signing certificate; empty when the package has none. */
    private static String getAppSignatureHash(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        return ByteUtils.toHex(MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray()));
    }

    /** The registration in progress, or null. */
    public static Registration getRegistrationInstace() {
        return registrationInstace;
    }

    static void setRegistrationInstace(Registration registration) {
        registrationInstace = registration;
    }

    /** Base URL of the NOF web registration pages. */
    public static String getNofWebRegistrationUrl() {
        return nofWebRegistrationUrl;
    }

    /**
     * Wipes what the SDK keeps on the device: its configuration, keys and card data. The SDK must
     * be initialized again afterwards.
     */
    public static void clearData(Context context) {
        for (String name : new String[]{"NETSPAY_CONFIG", "CONFIG_SECURITY_MANAGER", "CARD_ISSUER_MAP"}) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("CFA_ENCRYPTEDTLV").remove("CFA_LAST_COUNTER").commit();
        try {
            DB.init(context);
            DB.getInstance().clear();
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
        }
        for (String key : new String[]{"KEK", "DEK1", "DEK2", "DEK1_BACKUP", "DEK2_BACKUP"}) {
            KeyValueStore.cache.invalidate(key);
        }
        initialized = false;
    }

    public static List<String> getErrorDetected() {
        return errorDetected;
    }

    /**
     * Keeps a modifiable copy, since callers add to the list later.
     */
    public static void setErrorDetected(List<String> errors) {
        errorDetected = errors == null ? new ArrayList<>() : new ArrayList<>(errors);
    }

    public static String getThreatClass() {
        return threatClass;
    }

    public static void setThreatClass(String value) {
        threatClass = value;
    }

    public static String getThreatName() {
        return threatName;
    }

    public static void setThreatName(String value) {
        threatName = value;
    }

    public static String getThreatInfo() {
        return threatInfo;
    }

    public static void setThreatInfo(String value) {
        threatInfo = value;
    }

    public static String[] getThreatClassNameInfo() {
        return threatClassNameInfo;
    }

    public static void setThreatClassNameInfo(String[] value) {
        threatClassNameInfo = value;
    }

    public static void setTroubleshootingId(String value) {
        troubleshootingId = value;
    }

    public static void setVkeyInitialized(boolean value) {
        vkeyInitialized = value;
    }
}
