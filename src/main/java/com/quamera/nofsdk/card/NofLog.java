/*
 * Static logging front end for the SDK: each method returns at once unless enabled is true, and
 * otherwise writes to Android's Log under the tag prefixed with "NOF_SDK " and forwards the
 * priority, message and exception to each registered listener. init and shutdown do nothing, so
 * calls to them need no pairing.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NofLog {
    private static final HashMap<String, Long> LOGTAG_MESSAGE_TIME = new HashMap<>();
    private static long LOG_MESSAGE_TIME_LAST_CLEANUP = System.currentTimeMillis();
    public static boolean enabled = false;
    /**
     * Listeners are held weakly, so registering one does not keep it alive; cleared references are
     * skipped during dispatch but not removed here.
     */
    public static List<WeakReference<LogListener>> listeners = new ArrayList<>();

    public interface LogListener {
        /**
         * Receives each forwarded entry with an android.util.Log priority constant such as
         * Log.ERROR.
         */
        void onLog(int priority, String tag, String message, Exception exception);
    }

    public static void init() {
    }

    public static void shutdown() {
    }

    public static void logError(String tag, String msg) {
        tag = "NOF_SDK " + tag;
        if (!enabled)
            return;
        Log.e(tag, msg);
        for (WeakReference<LogListener> ref : listeners) {
            if (ref != null && ref.get() != null) {
                ref.get().onLog(Log.ERROR, tag, msg, null);
            }
        }
    }

    public static void logWarning(String tag, String msg) {
        tag = "NOF_SDK " + tag;
        if (!enabled)
            return;
        Log.w(tag, msg);
        for (WeakReference<LogListener> ref : listeners) {
            if (ref != null && ref.get() != null) {
                ref.get().onLog(Log.WARN, tag, msg, null);
            }
        }
    }

    public static void logDebug(String tag, String msg) {
        if (!enabled)
            return;
        Log.d("NOF_SDK " + tag, msg);
        for (WeakReference<LogListener> ref : listeners) {
            if (ref != null && ref.get() != null) {
                ref.get().onLog(Log.DEBUG, tag, msg, null);
            }
        }
    }


    /**
     * Uses the exception's own message as the log text and passes the exception along for its
     * stack trace.
     */
    public static void logException(String tag, Exception e) {
        tag = "NOF_SDK " + tag;
        if (!enabled)
            return;
        Log.e(tag, e.getMessage(), e);
        for (WeakReference<LogListener> ref : listeners) {
            if (ref != null && ref.get() != null) {
                ref.get().onLog(Log.ERROR, tag, e.getMessage(), e);
            }
        }
    }

    public static void logErrorWithCause(String tag, String message, Exception e) {
        tag = "NOF_SDK " + tag;
        if (!enabled)
            return;
        Log.e(tag, message, e);
        for (WeakReference<LogListener> ref : listeners) {
            if (ref != null && ref.get() != null) {
                ref.get().onLog(Log.ERROR, tag, message, e);

            }
        }
    }

}
