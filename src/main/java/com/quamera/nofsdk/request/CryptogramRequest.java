package com.quamera.nofsdk.request;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.abl.nets.hcesdk.exception.InvalidDataException;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.netspay.exception.ForceUpdateException;
import com.google.gson.JsonObject;
import com.quamera.nofsdk.card.ByteUtils;
import com.quamera.nofsdk.card.CardDataCipher;
import com.quamera.nofsdk.card.CardSession;
import com.quamera.nofsdk.card.CryptogramHelper;
import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.card.TlvElement;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

import java.util.Date;

/**
 * A payment request on the registered card: a cryptogram over the amount is made with the card's
 * current token, and the callback gets the SDK data (JSON) the merchant host passes on to the
 * payment network. A request with a response code is a further round the host asked for ("U9":
 * PIN required, "55": wrong PIN): it reuses the session of the previous round, which is kept in
 * the default preferences (CFA_ENCRYPTEDTLV, CFA_LAST_COUNTER), and carries the host's data.
 */
public abstract class CryptogramRequest extends SyncBase {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.e";

    private static final String TTQ = "36000000";
    private static final String AMOUNT_OTHER = "000000000000";
    private static final String FOREIGN_CARDHOLDER = "00";
    private static final String TERMINAL_COUNTRY = "0702";
    private static final String TVR = "0000000000";
    private static final String CURRENCY = "0702";
    private static final String TERMINAL_TYPE = "22";

    private final String amount;
    private final String responseCode;
    private final String txnCryptogram;

    CryptogramRequest(String amount, String responseCode, String txnCryptogram) {
        this.amount = amount;
        this.responseCode = responseCode;
        this.txnCryptogram = txnCryptogram;
    }

    /** "CFA" or "DEBIT". */
    abstract String getTxnType();

    abstract int getCommandCode();

    abstract String getTransactionTypeHex();

    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException {
        checkInitialized();
        this.callback = callback;
        new Thread(() -> {
            try {
                onResult(true, buildSdkData());
            } catch (ForceUpdateException e) {
                onResult(false, "96");
            } catch (InvalidDataException e) {
                onResult(false, e.getMessage());
            } catch (Exception e) {
                NofLog.logException(LOG_TAG, e);
                onResult(false, "SDK_ERROR");
            }
        }).start();
    }

    private String buildSdkData() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext());
        boolean nextRound = responseCode != null;
        if (!nextRound) {
            prefs.edit().remove("CFA_ENCRYPTEDTLV").remove("CFA_LAST_COUNTER").commit();
        }
        CryptogramHelper helper = new CryptogramHelper();
        CardSession session = helper.sessionWrapper;
        // a first round needs a token left (the session has started replenishing when none is)
        if (session == null || session.cardData == null || (!nextRound && !session.hasToken())) {
            throw new InvalidDataException("SDK_ERROR");
        }
        NOFCardData card = session.cardData;
        String date = ByteUtils.formatDate(new Date(), "yyMMdd");
        String atc = nextRound ? String.format("%04X", prefs.getInt("CFA_LAST_COUNTER", 0)) : "";
        String cryptogram = helper.deriveCryptogram(getCommandCode(), atc, TTQ, getTransactionTypeHex(), amount,
                AMOUNT_OTHER, FOREIGN_CARDHOLDER, TERMINAL_COUNTRY, TVR, CURRENCY, date, TERMINAL_TYPE);
        if (cryptogram == null) {
            throw new InvalidDataException("SDK_ERROR");
        }
        atc = helper.getTransactionCounter().getValueHex();

        if (!nextRound) {
            // keep this round's session for the rounds the host may ask for, and count the token's use
            StringBuilder tlvs = new StringBuilder();
            for (TlvElement tlv : session.getTlvs().values()) {
                tlvs.append(tlv.encode());
            }
            prefs.edit().putString("CFA_ENCRYPTEDTLV", CardDataCipher.encrypt(tlvs.toString()))
                    .putInt("CFA_LAST_COUNTER", Integer.parseInt(atc, 16)).commit();
            card.setSdkTxnCounter(card.getSdkTxnCounter() + 1);
            DB.getInstance().updateNOFCardData(card);
        }

        JsonObject data = new JsonObject();
        data.addProperty("txnType", getTxnType());
        data.addProperty("mid", card.getMid());
        data.addProperty("muid", card.getMuid());
        data.addProperty("issuerID", card.getIssuerID());
        data.addProperty("nofCardID", card.getCardID());
        data.addProperty("tokenID", card.getTokenID());
        data.addProperty("amount", amount);
        data.addProperty("txnDate", date);
        data.addProperty("atc", atc);
        data.addProperty("cryptogram", cryptogram);
        if (nextRound) {
            data.addProperty("responseCode", responseCode);
            data.addProperty("txnCryptogram", txnCryptogram);
        }
        return data.toString();
    }
}
