/*
 * Starts a VGuardService initialization or scan, then waits on a new thread until the shared
 * SyncBase.STAT field turns nonzero. It polls every 100 ms for up to 120 seconds, records a "Time
 * Out" error through NofService if STAT is still 0, and then calls onComplete, whether or not the
 * wait timed out. initialize always resets STAT first, while scanWithPrevJobs resets it only when
 * it starts a new scan.
 */
package com.quamera.nofsdk.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.SyncBase;
import com.quamera.nofsdk.request.VGuardService;

import java.util.Arrays;

public class VGuardInitializer {

    public void initialize(Context context, CompletionCallback callback) {
        EventLogger.log("com.quamera.nofsdk.o.j1", "><>< Initialize");
        SyncBase.STAT = 0;
        // The 120-second deadline counts from this call, not from when the thread starts.
        long time = System.currentTimeMillis();
        new Thread(() -> {
            Handler handlerMain = new Handler(Looper.getMainLooper());
            // VGuardService.initialize runs on the main looper. Only the waiting happens on the
            // new thread, so the polling loop never holds up the main thread.
            handlerMain.post(() -> {
                SyncBase.isVGuardScanRun = true;
                VGuardService.initialize(context);
            });
            EventLogger.log("com.quamera.nofsdk.o.j1", "><>< Initialize stat = " + SyncBase.STAT);
            while (SyncBase.STAT == 0 && System.currentTimeMillis() - time < 120000L) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.log("com.quamera.nofsdk.o.j1", "SyncBase STAT = " + SyncBase.STAT);
            }

            if (SyncBase.STAT == 0) { NofService.setErrorDetected(Arrays.asList("Time Out")); }

            EventLogger.log("com.quamera.nofsdk.o.j1", "><>< Initialize Response " + SyncBase.STAT);

            callback.onComplete();
        }).start();
    }

    public void scanWithPrevJobs(SyncBase base, CompletionCallback callback) {
        EventLogger.log("com.quamera.nofsdk.o.j1", "><>< Scan with PREV JOBS = " + SyncBase.isVGuardScanRun);

        long time = System.currentTimeMillis();

        new Thread(() -> {
            // If isVGuardScanRun is already true, no scan starts and STAT is not reset. A nonzero
            // STAT left from earlier then ends the wait at once, and 0 means waiting for the
            // running job or the timeout.
            if (!SyncBase.isVGuardScanRun) {
                SyncBase.STAT = 0;
                VGuardService.onActivityResumed(base);
            }
            while (SyncBase.STAT == 0 && System.currentTimeMillis() - time < 120 * 1000) {
                try {
                    Thread.sleep(100);
                } catch (Exception interruptedException) {
                }
                EventLogger.log("com.quamera.nofsdk.o.j1", "scan SyncBase STAT = " + SyncBase.STAT);
            }

            if (SyncBase.STAT == 0) {
                NofService.setErrorDetected(Arrays.asList("Time Out"));
            }

            EventLogger.log("com.quamera.nofsdk.o.j1", "><>< Scan with PREV JOBS RESPONSE ");

            callback.onComplete();
        }).start();
    }
}
