/*
 * Adapts the request package's StatusCallback to UpdateMuid. Both outcomes cast the result to
 * String and pass it, with the success flag, to onResult on the task's outer object. Success also
 * logs that registration of a new MUID begins.
 */
package com.quamera.nofsdk.card;

import com.quamera.nofsdk.request.StatusCallback;
import com.quamera.nofsdk.request.UpdateMuid;

public class UpdateMuidCallback implements StatusCallback {
    public final UpdateMuid.UpdateTask listener;

    public UpdateMuidCallback(UpdateMuid.UpdateTask listener) {
        this.listener = listener;
    }

    @Override
    public void failure(Object result) {
        String message = (String) result;
        this.listener.outer.onResult(false, message);
    }

    @Override
    public void success(Object result) {
        String message = (String) result;
        NofLog.logDebug(UpdateMuid.getLogTag(), "Deregistration Success - Beginning Registration of new MUID");
        this.listener.outer.onResult(true, message);
    }
}
