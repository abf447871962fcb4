package com.quamera.nofsdk.card;

import android.os.Handler;
import android.os.Looper;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.orm.database.CardData;

/**
 * Downloads a new batch of token keys for a card (NofReplenishKeysTask), run by JobScheduler.
 */
public class ReplenishTokenJob {
    public final CardData card;
    public final StatusCallback callback;

    /** callback may be null. */
    public ReplenishTokenJob(CardData card, StatusCallback callback) {
        this.card = card;
        this.callback = callback;
    }

    /** Starts the download on the main thread; done runs once it has finished either way. */
    @SuppressWarnings("unchecked")
    void run(final Runnable done) {
        final StatusCallback result = new StatusCallback() {
            @Override
            public void success(Object response) {
                done.run();
                if (callback != null) {
                    callback.success(response);
                }
            }

            @Override
            public void failure(Object error) {
                done.run();
                if (callback != null) {
                    callback.failure(error);
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> new NofReplenishKeysTask(card.getIssuerID(), card.getCardID(),
                card.getTokenID(), card.getNumberOfTokenPerDownload(), result).execute());
    }
}
