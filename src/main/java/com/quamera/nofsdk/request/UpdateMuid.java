package com.quamera.nofsdk.request;

import com.quamera.nofsdk.card.UpdateMuidCallback;
import com.quamera.nofsdk.exception.CardNotRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Moves the card to a new merchant user id: the card is deregistered, then registered again with
 * the new MUID. The callback gets the registration's result.
 */
public class UpdateMuid extends SyncBase {
    private static final String LOG_TAG = "com.quamera.nofsdk.o.k";

    private final String mid;
    private final String muid;

    public UpdateMuid(String mid, String muid) {
        this.mid = mid;
        this.muid = muid;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException, CardNotRegisteredException {
        this.callback = callback;
        new UpdateTask(this).start();
    }

    /** The deregistration step; its result comes back through UpdateMuidCallback to outer.onResult. */
    public static class UpdateTask {
        public final UpdateMuid outer;

        UpdateTask(UpdateMuid outer) {
            this.outer = outer;
        }

        @SuppressWarnings("unchecked")
        void start() throws ServiceNotInitializedException, CardNotRegisteredException {
            new Deregistration().invoke(new UpdateMuidCallback(this));
        }
    }

    /** success: the card is deregistered, so the registration with the new MUID begins. */
    @Override
    public void onResult(boolean success, String message) {
        if (!success) {
            super.onResult(false, message);
            return;
        }
        try {
            new Registration(mid, muid).invoke(callback);
        } catch (Exception e) {
            super.onResult(false, e.getMessage());
        }
    }
}
