package com.quamera.nofsdk.request;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.quamera.nofsdk.card.NofLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK: keeps the state shared by the requests (context, initialization, the
 * device-scan results of VGuardService) as static members.
 */
public class NofService {

    public static final String LOG_TAG = "com.quamera.nofsdk.o.y";

    private static Context appContext;
    private static boolean sdkDebuggable = false;
    private static volatile boolean initialized = false;
    private static StatusCallback<String, String> initCallback;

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
     * Ends a pending initialization with the given error code.
     */
    public static void initFailure(String code) {
        StatusCallback<String, String> cb = initCallback;
        initCallback = null;
        initialized = false;
        if (cb != null) {
            cb.failure(code);
        }
    }

    /**
     * Wipes what the SDK keeps on the device: its configuration, keys and card data.
     */
    public static void clearData(Context context) {
        for (String name : new String[]{"NETSPAY_CONFIG", "CONFIG_SECURITY_MANAGER", "CARD_ISSUER_MAP"}) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("CFA_ENCRYPTEDTLV").remove("CFA_LAST_COUNTER").commit();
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
