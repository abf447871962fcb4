package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.vguard.AppInBackgroundFinder;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardLifecycleHook;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The VGuard engine. getInstance sets up the engine state (EngineConfig, the SecureLogger) and
 * starts VOS on the engine thread (VosStartTask). When VOS is up, finishScan runs the first
 * threat scan (ThreatScanner: the native-side aggregator, then the Java-side detectors). Each
 * scan phase's results are broadcast as SCAN_COMPLETE with the threats as BasicThreatInfo,
 * stored in the SecureLogger and, when a threat-intelligence server is set, reported to it.
 * Errors go to the VGExceptionHandler on the main thread (NullSafeExceptionTask).
 */
public final class VGuardImpl implements VGuard, ThreatResultCallback, ActionCallback {

    public static VGuardImpl instance;
    public static Context appContext;
    public static String troubleshootingId = "";

    public final Context context;
    public final VosHolder nativeVerifier;
    public final ExecutorService engine = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VGExceptionHandler exceptionHandler;
    public MemoryConfiguration memoryConfiguration = MemoryConfiguration.DEFAULT;
    public byte[] customerKey;
    public byte[] secondaryKey;
    public byte[] signatureDigest;
    public final int[] customerIdHolder = new int[1];
    public final int[] counterHolder = new int[1];
    public Intent pendingIntent;
    public ThreatScanner scanner;
    public AccessTimeChecker signatureStore;
    public volatile boolean vosStarted;
    public volatile boolean terminated;
    public boolean arbitraryNetworking;
    public Thread.UncaughtExceptionHandler previousCrashHandler;

    private VGuardImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = this.context;
        troubleshootingId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

        EngineConfig.appContext = this.context;
        EngineConfig.cachedPackageName = this.context.getPackageName();
        if (EngineConfig.listener == null) {
            EngineConfig.listener = new SecureLogger(this.context);
        }
        LogSinkHolder.sink = EngineConfig.listener;
        Globals.appContext = this.context;

        this.nativeVerifier = new VosHolder(this.context);
        // The provisioning payload and the customer and secondary keys are the app's licence
        // material: no code of the SDK names a source for them, so it holds none and they stay null.
        // Expiry, access-time and geofence settings of the profile the SDK holds; with none held
        // there is nothing to allow the engine by.
        try {
            this.signatureStore = EngineConfig.jsonConfig == null ? null
                    : new AccessTimeChecker(this.context, new ServerConfig(EngineConfig.jsonConfig.toString()));
        } catch (JSONException e) {
            this.signatureStore = null;
        }
    }

    /**
     * The engine for the application; the first call starts VOS.
     */
    public static synchronized VGuardImpl getInstance(Context context) throws Exception {
        if (instance == null) {
            instance = new VGuardImpl(context);
            instance.startVos();
        }
        return instance;
    }

    private void startVos() {
        EngineConfig.initialized = true;
        // with the payload the SDK holds (none): VOS refuses the start
        engine.execute(new VosStartTask(this, null));
    }

    // ---- state the engine's tasks read and write

    public static String getTroubleshootingIdStatic() {
        return troubleshootingId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static VosHolder getNativeVerifier(VGuardImpl service) {
        return service.nativeVerifier;
    }

    public static VGExceptionHandler getExceptionHandler(VGuardImpl service) {
        return service.exceptionHandler;
    }

    public static MemoryConfiguration getMemoryConfiguration(VGuardImpl service) {
        return service.memoryConfiguration;
    }

    public static byte[] getCustomerKey(VGuardImpl service) {
        return service.customerKey;
    }

    public static byte[] getSecondaryKey(VGuardImpl service) {
        return service.secondaryKey;
    }

    public static int[] getCustomerIdHolder(VGuardImpl service) {
        return service.customerIdHolder;
    }

    public static int[] getCounterHolder(VGuardImpl service) {
        return service.counterHolder;
    }

    public static void setSignatureDigest(VGuardImpl service, byte[] digest) {
        service.signatureDigest = digest;
    }

    public static byte[] getStoredKey(VGuardImpl service) {
        return service.signatureDigest;
    }

    public static void setPendingIntent(VGuardImpl service, Intent intent) {
        service.pendingIntent = intent;
    }

    public static Intent getPendingIntent(VGuardImpl service) {
        return service.pendingIntent;
    }

    public static boolean isTerminated(VGuardImpl service) {
        return service.terminated;
    }

    public static void markTerminated(VGuardImpl service, boolean terminated) {
        service.terminated = terminated;
    }

    public static AccessTimeChecker getSignatureStore(VGuardImpl service) {
        return service.signatureStore;
    }

    /** Local broadcast to the host's VGuardBroadcastReceivers. */
    public static void sendIntent(VGuardImpl service, Intent intent) {
        LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
    }

    /** The error reaches the exception handler on the main thread. */
    public static void notifyException(VGuardImpl service, Exception e) {
        service.mainHandler.post(new NullSafeExceptionTask(service, e));
    }

    /** Outcome of a permission request the engine made. */
    public static void onPermissionResponse(Context context, PermissionResponse response) {
        EngineConfig.listener.log(troubleshootingId, String.valueOf(response), true);
        if (instance != null && (response == null || !response.isGranted())) {
            notifyException(instance, new VGException("permission denied: " + response));
        }
    }

    /** A permission request that could not be made. */
    public static void handleServiceAction(Context context, String error) {
        if (instance != null) {
            notifyException(instance, new VGException(error));
        }
    }

    /**
     * Called by VosStartTask with the start code. A negative code has already gone to the
     * exception handler. On success the profile's expiry and access window are checked before the
     * engine runs; then the engine may talk to the threat-intelligence server (whose reply is
     * checked in TrackResponseHandler) and the first scan runs.
     */
    public void finishScan(long code) {
        if (code < 0) {
            vosStarted = false;
            return;
        }
        if (signatureStore == null || !signatureStore.isAllowedNow()) {
            notifyException(this, new VGException("Expired or outside the access window of the profile"));
            return;
        }
        vosStarted = true;
        EngineConfig.stateCode = 1;
        EngineConfig.cacheLimit = customerIdHolder[0];
        // the storage key of the SDK's records is what the started VOS handed back
        EngineConfig.publicKey = signatureDigest;
        if (signatureStore.settings != null) {
            // the geofence check: location permission first when it is on
            mainHandler.post(new PermissionRequestTask(this));
        }
        requestScan();
        if (EngineConfig.pendingLabel != null && EngineConfig.pendingLabel.length() > 0) {
            engine.execute(() -> startWithClientInfo(this, false, getAppInfo(this)));
            getSignatureFromWebService();
        }
    }

    // ---- scan results

    /**
     * One scan phase's detections (ThreatSignature, null where the profile has no entry for a
     * detection).
     */
    @Override
    public void onResult(ArrayList infoList, String id) {
        ArrayList<BasicThreatInfo> threats = new ArrayList<>();
        List<ThreatInfo> reported = new ArrayList<>();
        if (infoList != null) {
            for (Object entry : infoList) {
                if (!(entry instanceof ThreatSignature)) {
                    continue;
                }
                ThreatSignature signature = (ThreatSignature) entry;
                threats.add(new BasicThreatInfo(signature.name, signature.type, signature.hash));
                ThreatRecord record = new ThreatRecord();
                record.threatClass = signature.name;
                record.threatName = signature.type;
                record.threatInfo = signature.hash;
                record.threatPackage = EngineConfig.cachedPackageName;
                record.threatHash = Utility.hash(record.threatClass + record.threatName, SHAMode.SHA1);
                EngineConfig.listener.insertRecord(record);
                reported.add(new ThreatInfo(record));
            }
        }
        Intent intent = new Intent(VGuardBroadcastReceiver.ACTION_SCAN_COMPLETE);
        intent.putParcelableArrayListExtra(VGuardBroadcastReceiver.SCAN_COMPLETE_RESULT, threats);
        sendIntent(this, intent);

        if (!reported.isEmpty() && EngineConfig.pendingLabel != null && EngineConfig.pendingLabel.length() > 0) {
            String deviceId = nativeVerifier.vos.getDeviceFingerprint();
            engine.execute(() -> reportThreats(this, deviceId, troubleshootingId, 1, reported, new ArrayList()));
        }
    }

    /**
     * Posts the threat reports: entries in the first report, otherEntries in the second (sent
     * when the server asks for it).
     */
    public static void reportThreats(VGuardImpl service, String deviceId, String token, int fullList, List entries, List otherEntries) {
        try {
            new VTrackWebService().postThreatInfoSynchronous(
                    buildReport(deviceId, token, fullList, entries),
                    buildReport(deviceId, token, fullList, otherEntries),
                    service.context);
        } catch (Exception e) {
            notifyException(service, e);
        }
    }

    private static ThreatReport buildReport(String deviceId, String token, int fullList, List entries) {
        ThreatList list = new ThreatList();
        list.threats = entries;
        ThreatReport report = new ThreatReport();
        report.fullList = fullList;
        report.deviceId = deviceId;
        report.customerId = EngineConfig.cacheLimit;
        report.pHash = token;
        report.cHash = Utility.hash(JsonSerializer.toJson(list), SHAMode.SHA256);
        report.threatInfo = list;
        return report;
    }

    // ---- application and device information for the server

    public static AppInfo getAppInfo(VGuardImpl service) {
        AppInfo info = new AppInfo();
        info.appBundleId = service.context.getPackageName();
        info.vgVer = service.sdkVersion();
        try {
            PackageInfo packageInfo = service.context.getPackageManager()
                    .getPackageInfo(service.context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                Signature signature = packageInfo.signatures[0];
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                info.appSignatoryHash = new String(Utility.encodeHex(sha.digest(signature.toByteArray())));
            }
        } catch (Exception ignored) {
            // no signing information
        }
        return info;
    }

    /** Sends the application information, when it changed or when forced. */
    public static void startWithClientInfo(VGuardImpl service, boolean force, AppInfo appInfo) {
        try {
            new VTrackWebService().postAppInfoSynchronous(appInfo, service.context, force);
        } catch (Exception e) {
            notifyException(service, e);
        }
    }

    public static DeviceInfo2 getDeviceInfo(VGuardImpl service) {
        DeviceInfo2 info = new DeviceInfo2();
        DeviceInfo device = DeviceInfo.getInstance(service.context);
        info.os = "Android";
        info.osVer = Build.VERSION.RELEASE;
        info.model = device.deviceModel;
        info.type = device.deviceType;
        info.architecture = device.deviceArchitecture;
        info.deviceId = service.nativeVerifier.vos.getDeviceFingerprint();
        return info;
    }

    /** JSON of the device information. */
    public static String describeDevice(VGuardImpl service, DeviceInfo2 deviceInfo) {
        return JsonSerializer.toJson(deviceInfo);
    }

    /** The device information as the server takes it: with the customer and its hash. */
    public static String buildDeviceHashJson(VGuardImpl service, String deviceJson, DeviceInfo2 deviceInfo) {
        DeviceHashInfo hashInfo = new DeviceHashInfo();
        hashInfo.deviceInfo = deviceInfo;
        hashInfo.customerId = String.valueOf(EngineConfig.cacheLimit);
        hashInfo.ddHash = Utility.hash(deviceJson, SHAMode.SHA256);
        return JsonSerializer.toJson(hashInfo);
    }

    public static boolean postDeviceInfo(VGuardImpl service, boolean force, String payload) {
        try {
            return new VTrackWebService().postDeviceInfoSynchronous(payload, service.context);
        } catch (Exception e) {
            notifyException(service, e);
            return false;
        }
    }

    // ---- file tasks (FileUpdater)

    /** A file copy or load that failed is reported. */
    @Override
    public void onComplete(CallbackResult result) {
        if (result != null && result.error != null) {
            notifyException(this, new VGException(result.error));
        }
    }

    // ---- VGuard

    @Override
    public synchronized void destroy() {
        if (scanner != null && scanner.executor != null) {
            scanner.executor.shutdownNow();
        }
        scanner = null;
        engine.execute(new VosStopTask(this));
        engine.shutdown();
        setAllowSendStacktraceLog(false);
        vosStarted = false;
        EngineConfig.stateCode = 0;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int lockVos() {
        return nativeVerifier.vos.lockVOS();
    }

    @Override
    public byte[] getPassword() {
        return signatureDigest;
    }

    @Override
    public VosWrapperHolder getCrypto() {
        return new VosWrapperHolder(nativeVerifier.vos);
    }

    /** Deletes the SDK's stored files. */
    @Override
    public boolean clearVOSTrustedStorage() {
        return new FileUpdater(context).deleteOldFiles();
    }

    /** Deletes the SDK's stored files and its preferences. */
    @Override
    public boolean resetVOSTrustedStorage() {
        boolean cleared = clearVOSTrustedStorage();
        com.caldefen.android.internal.vguard.secure.preference.SecurePreferences.getInstance(context).clear();
        return cleared;
    }

    @Override
    public byte[] encryptUsingCustomerKey(byte[] data) {
        return CryptoContext.encrypt(data, customerKey);
    }

    @Override
    public byte[] decryptUsingCustomerKey(byte[] data) {
        return CryptoContext.decrypt(data, customerKey);
    }

    @Override
    public int getCustomerId() {
        return customerIdHolder[0];
    }

    /** Base URL of the threat-intelligence server, for its reads and its posts. */
    @Override
    public void setThreatIntelligenceServerURL(String url) {
        EngineConfig.cacheKey = url;
        EngineConfig.pendingLabel = url;
    }

    /** Crash stack traces are queued for the server only while allowed. */
    @Override
    public void setAllowSendStacktraceLog(boolean allowSendStacktraceLog) {
        EngineConfig.ready = allowSendStacktraceLog;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (allowSendStacktraceLog && !(current instanceof CrashHandler)) {
            previousCrashHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        } else if (!allowSendStacktraceLog && current instanceof CrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
    }

    @Override
    public void setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
        this.memoryConfiguration = memoryConfiguration;
    }

    @Override
    public void allowsArbitraryNetworking(boolean arbitraryNetworking) {
        this.arbitraryNetworking = arbitraryNetworking;
    }

    @Override
    public void onPause(VGuardLifecycleHook hook) {
        if (hook != null) {
            hook.onPause(AppInBackgroundFinder.getInstance());
        }
    }

    @Override
    public void onResume(VGuardLifecycleHook hook) {
        if (hook != null) {
            hook.onResume(AppInBackgroundFinder.getInstance());
        }
    }

    @Override
    public void onResume(VGuardLifecycleHook hook, Context context) {
        onResume(hook);
    }

    /**
     * Starts a scan unless one is running; only once VOS has started. A scanner whose task has
     * ended (done or failed) is replaced.
     */
    @Override
    public synchronized void requestScan() {
        if (!vosStarted) {
            notifyException(this, new VGException("VOS is not started"));
            return;
        }
        // The detectors read the profile's detection and rule sections from jsonConfig; without a
        // profile they work from their built-in lists.
        if (EngineConfig.jsonConfig == null) {
            EngineConfig.jsonConfig = new JSONObject();
        }
        if (scanner == null || (scanner.scanFuture != null && scanner.scanFuture.isDone())) {
            scanner = new ThreatScanner(context, this);
            scanner.config = EngineConfig.jsonConfig;
        }
        scanner.start();
    }

    @Override
    public boolean sendDeviceInfo() {
        DeviceInfo2 deviceInfo = getDeviceInfo(this);
        return postDeviceInfo(this, true, buildDeviceHashJson(this, describeDevice(this, deviceInfo), deviceInfo));
    }

    @Override
    public String sdkVersion() {
        return EngineConfig.sdkVersion;
    }

    @Override
    public boolean getIsVosStarted() {
        return vosStarted;
    }

    @Override
    public void getSignatureFromWebService() {
        new VTrackWebService().getSignature(null, new TrackResponseHandler(this), context);
    }

    @Override
    public void setVGExceptionHandler(final VGExceptionHandler vgExceptionHandler) {
        this.exceptionHandler = vgExceptionHandler;
    }

    @Override
    public String getTroubleshootingId() {
        return troubleshootingId;
    }
}
