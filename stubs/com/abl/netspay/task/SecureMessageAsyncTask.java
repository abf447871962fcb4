// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): background task that exchanges one message with the card host over the
// secure channel of the current application session (see SecureEnvelope).
package com.abl.netspay.task;

import android.os.AsyncTask;

import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.HostAdaptor;
import com.abl.netspay.host.SecureEnvelope;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quamera.nofsdk.card.CardDataCipher;
import com.quamera.nofsdk.card.NofLog;

public abstract class SecureMessageAsyncTask extends AsyncTask<Object, Void, Object> {
    protected String LOGTAG = getClass().getName();

    /**
     * Sends the request and returns the host's answer as responseClass, or null when there is no
     * session, the exchange fails or the answer does not verify.
     */
    public Object sendSecureMessaging(Object request, Class<?> responseClass) {
        try {
            NetspayService service = NetspayService.getInstance();
            String encKey = CardDataCipher.decryptWithDek1(service.get("SESSION_ENC_KEY"));
            String macKey = CardDataCipher.decryptWithDek1(service.get("SESSION_MAC_KEY"));
            if (encKey == null || macKey == null) {
                NofLog.logError(LOGTAG, "no application session");
                return null;
            }
            Gson gson = new Gson();
            JsonObject json = gson.toJsonTree(request).getAsJsonObject();
            String messageType = json.has("messageType") ? json.get("messageType").getAsString() : request.getClass().getSimpleName();
            SecureEnvelope out = SecureEnvelope.seal(service.get("APPLICATION_SESSION_ID"), messageType, json.toString(), encKey, macKey);
            SecureEnvelope in = gson.fromJson(HostAdaptor.getService().post("/secure", gson.toJson(out)), SecureEnvelope.class);
            String answer = in == null ? null : in.open(encKey, macKey);
            if (answer == null) {
                NofLog.logError(LOGTAG, "secure message not answered: " + (in == null ? null : in.respCode));
                return null;
            }
            return gson.fromJson(answer, responseClass);
        } catch (Exception e) {
            NofLog.logException(LOGTAG, e);
            return null;
        }
    }

    /** A "96" from the host flags that the app must be updated before further use. */
    public void updateRespCode96(String respCode) {
        if ("96".equals(respCode)) {
            try {
                NetspayService service = NetspayService.getInstance();
                service.store("needUpdate", "t");
                service.store("needUpdate_AppID", service.get("KEY_APP_ID"));
            } catch (Exception e) {
                NofLog.logException(LOGTAG, e);
            }
        }
    }
}
