package com.quamera.nofsdk.card;

import com.abl.nets.hcesdk.callback.StatusCallback;

/**
 * Handles one kind of notification request and reports through the callback.
 */
public interface NotificationProcessor {
    void process(Object request, StatusCallback callback);
}
