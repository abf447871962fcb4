package com.caldefen.android;

/**
 * Told when an asset copy, file load or file save task has finished.
 */
public interface ActionCallback {

    void onComplete(CallbackResult result);
}
