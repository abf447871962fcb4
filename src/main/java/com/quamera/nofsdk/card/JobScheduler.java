package com.quamera.nofsdk.card;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs SDK background jobs one per name: a job scheduled while one of the same name runs is
 * dropped. The callback set last is told when a job completes.
 */
public class JobScheduler {
    public interface JobCallback {
        void onComplete();
    }

    private static final Set<String> running = new HashSet<>();
    private static JobCallback callback;

    public static void schedule(final String name, ReplenishTokenJob job) {
        synchronized (JobScheduler.class) {
            if (!running.add(name)) {
                NofLog.logDebug("com.quamera.nofsdk.o.m", "Job already running: " + name);
                return;
            }
        }
        job.run(() -> {
            JobCallback cb;
            synchronized (JobScheduler.class) {
                running.remove(name);
                cb = callback;
            }
            if (cb != null) {
                cb.onComplete();
            }
        });
    }

    public static synchronized void setCallback(JobCallback jobCallback) {
        callback = jobCallback;
    }
}
