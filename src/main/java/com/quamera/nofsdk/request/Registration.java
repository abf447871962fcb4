package com.quamera.nofsdk.request;

import android.content.Context;
import android.content.Intent;

import com.abl.nets.hcesdk.orm.DB;
import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.card.VGuardInitializer;
import com.quamera.nofsdk.exception.CardAlreadyRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Registers a NETS card for a merchant user: after a device scan, the registration pages of the
 * NOF web host run in NofRegistrationWebViewActivity, which ends the request through onResult.
 * On success the callback gets the host's result value (the registration session id).
 */
public class Registration extends SyncBase {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.g";

    private final String mid;
    private final String muid;

    public Registration(String mid, String muid) {
        this.mid = mid;
        this.muid = muid;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException, CardAlreadyRegisteredException {
        checkInitialized();
        boolean registered = false;
        try {
            registered = DB.getInstance().getActiveNOFCard() != null;
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
        }
        if (registered) {
            throw new CardAlreadyRegisteredException("A NETS card is already registered");
        }
        this.callback = callback;
        NofService.setRegistrationInstace(this);
        new VGuardInitializer().scanWithPrevJobs(this, () -> {
            String error = NofService.getScanFailure();
            if (error != null) {
                onResult(false, error);
                return;
            }
            Context context = NofService.getAppContext();
            context.startActivity(new Intent(context, NofRegistrationWebViewActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }

    @Override
    public void onResult(boolean success, String message) {
        if (NofService.getRegistrationInstace() == this) {
            NofService.setRegistrationInstace(null);
        }
        super.onResult(success, message);
    }
}
