/*
 * Runnable that stores its boolean in PinningTrustManager's static bypass flag when run.
 */
package com.caldefen.android;

final public class ToggleTask implements Runnable {
    public boolean value;

    public ToggleTask(boolean paramBoolean) {
        this.value = paramBoolean;
    }

    @Override
    public void run() {
        PinningTrustManager.setBypass(this.value);
    }
}
