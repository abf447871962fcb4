package com.quamera.nofsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Base of the SDK's requests. The statics track the VGuard device scan: STAT is 0 while a scan
 * runs and 1 once it has ended (finished or failed); isVGuardScanRun is true while the start-up
 * scan runs.
 */
public abstract class SyncBase {
    public static volatile int STAT = 0;
    public static volatile boolean isVGuardScanRun = false;

    protected StatusCallback<String, String> callback;

    /** Called by VGuardService once for each scan started for this request. */
    public void onScanCompleted(String status) {
        NofLog.logDebug(getClass().getName(), "device scan: " + status);
    }

    /**
     * Ends the request: the callback gets the message on the main thread, a failure without a
     * message as "SDK_ERROR".
     */
    public void onResult(final boolean success, final String message) {
        final StatusCallback<String, String> cb = callback;
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                cb.success(message);
            } else {
                cb.failure(message == null ? "SDK_ERROR" : message);
            }
        });
    }

    protected static void checkInitialized() throws ServiceNotInitializedException {
        if (!NofService.isInitialized()) {
            throw new ServiceNotInitializedException("NofService is not initialized");
        }
    }
}
