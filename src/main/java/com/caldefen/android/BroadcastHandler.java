/*
 * Handler bound to a caller-chosen Looper; when it receives message code 1, it delivers the held
 * LocalBroadcastManager's pending broadcasts on that looper's thread.
 */
package com.caldefen.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldefen.android.vguard.LocalBroadcastManager;

public final class BroadcastHandler extends Handler {
    public LocalBroadcastManager broadcastManager;

    public BroadcastHandler(LocalBroadcastManager localBroadcastManager, Looper looper) {
        super(looper);
        this.broadcastManager = localBroadcastManager;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any other message code goes to the base Handler, which ignores it.
        if (message.what != 1) {
            super.handleMessage(message);
        } else {
            LocalBroadcastManager.executePendingBroadcasts(this.broadcastManager);
        }
    }
}
