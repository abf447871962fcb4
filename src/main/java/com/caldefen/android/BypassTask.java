/*
 * Runnable that stores its captured flag into PinnedTrustManager's shared certificate-check bypass
 * when it runs.
 */
package com.caldefen.android;

public final class BypassTask implements Runnable {
    public boolean enabled;

    public BypassTask(boolean bypass) {
        this.enabled = bypass;
    }

    @Override
    public final void run() {
        PinnedTrustManager.setBypassCertCheck(this.enabled);
    }
}
