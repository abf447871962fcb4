package com.quamera.nofsdk.request;

import android.preference.PreferenceManager;

import com.abl.nets.hcesdk.model.CardAction;
import com.abl.nets.hcesdk.model.LifecycleManagementRequest;
import com.abl.nets.hcesdk.model.LifecycleManagementResponse;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.netspay.task.SecureMessageAsyncTask;
import com.quamera.nofsdk.card.LifecycleRequestHolder;
import com.quamera.nofsdk.card.LifecycleStatusCallback;
import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.exception.CardNotRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Removes the registered card: the card host is asked to delete it, and on its "00" the card and
 * its tokens are deleted here too (LifecycleStatusCallback). The callback gets "00" on success.
 */
public class Deregistration extends SyncBase {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.h";

    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException, CardNotRegisteredException {
        checkInitialized();
        NOFCardData card = null;
        try {
            card = DB.getInstance().getActiveNOFCard();
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
        }
        if (card == null) {
            throw new CardNotRegisteredException("No NETS card is registered");
        }
        this.callback = callback;
        LifecycleManagementRequest request = new LifecycleManagementRequest(CardAction.delete, card.getIssuerID(), card.getCardID());
        new LifecycleTask(request, new LifecycleStatusCallback(new LifecycleRequestHolder(), request,
                new com.abl.nets.hcesdk.callback.StatusCallback() {
                    @Override
                    public void success(Object result) {
                        PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).edit()
                                .remove("CFA_ENCRYPTEDTLV").remove("CFA_LAST_COUNTER").commit();
                        onResult(true, "00");
                    }

                    @Override
                    public void failure(Object error) {
                        onResult(false, (String) error);
                    }
                })).execute();
    }

    /** Sends the lifecycle request to the card host and passes its answer to the callback. */
    static class LifecycleTask extends SecureMessageAsyncTask {
        private final LifecycleManagementRequest request;
        private final LifecycleStatusCallback callback;

        LifecycleTask(LifecycleManagementRequest request, LifecycleStatusCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return sendSecureMessaging(request, LifecycleManagementResponse.class);
        }

        @Override
        public void onPostExecute(Object response) {
            if (response == null) {
                callback.failure("SDK_ERROR");
            } else {
                updateRespCode96(((LifecycleManagementResponse) response).getRespCode());
                callback.success(response);
            }
        }
    }
}
