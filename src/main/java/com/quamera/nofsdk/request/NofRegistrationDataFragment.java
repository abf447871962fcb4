package com.quamera.nofsdk.request;

import android.os.Bundle;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.SystemParam;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.OkhttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quamera.nofsdk.card.ByteUtils;
import com.quamera.nofsdk.card.CardDataCipher;
import com.quamera.nofsdk.card.JobScheduler;
import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.card.ReplenishTokenJob;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Headless fragment that talks to the NOF web registration host for NofRegistrationWebViewActivity
 * (it is retained across configuration changes). The host's pages call back through the activity's
 * JS bridge with JWEs (compact form, "dir" with A128GCM under the session encryption key), which
 * are opened here:
 * registration page -> PIN key (doPinFlow) -> PIN block -> OTP page -> registration result, when
 * the new card is stored and its first token keys are downloaded before the result is reported.
 */
public class NofRegistrationDataFragment extends Fragment {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.f";

    public interface RegistrationView {
        void onRegistrationCompleted(String resultValue);

        void onRegistrationError(String errorMessage);

        void onProcessError(String errorCode);

        void onRegistrationPinRequestSuccess(String registrationPageHtml);

        void onRegistrationPinRequestFailure(String errorCode);

        void onRegistrationRequestSuccess(String registrationPageHtml);

        void onRegistrationRequestFailure(String errorCode);

        void onRegistrationResponseNotFound();

        /** Asks for the card PIN, to be encrypted with the given RSA key and bound to serverRandom. */
        void doPinFlow(String publicKeyModulus, String publicKeyExponent, String serverRandom);
    }

    private RegistrationView view;
    private OkhttpHelper okhttpHelper;
    private Gson gson;

    public static NofRegistrationDataFragment newInstance(RegistrationView view, OkhttpHelper okhttpHelper, Gson gson) {
        NofRegistrationDataFragment fragment = new NofRegistrationDataFragment();
        fragment.view = view;
        fragment.okhttpHelper = okhttpHelper;
        fragment.gson = gson;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setView(RegistrationView view) {
        this.view = view;
    }

    private JsonObject sessionRequest() throws Exception {
        NetspayService service = NetspayService.getInstance();
        Registration registration = NofService.getRegistrationInstace();
        JsonObject request = new JsonObject();
        request.addProperty("sessionId", service.get("APPLICATION_SESSION_ID"));
        request.addProperty("instanceId", service.get("KEY_INSTANCE_ID"));
        if (registration != null) {
            request.addProperty("mid", registration.getMid());
            request.addProperty("muid", registration.getMuid());
        }
        return request;
    }

    public void loadRegistrationPage() {
        try {
            okhttpHelper.postJson(NofService.getNofWebRegistrationUrl() + "/registration", sessionRequest().toString(),
                    new OkhttpHelper.ResponseListener() {
                        @Override
                        public void onSuccess(String body) {
                            view.onRegistrationRequestSuccess(body);
                        }

                        @Override
                        public void onFailure(String code) {
                            view.onRegistrationRequestFailure(code);
                        }
                    });
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            view.onRegistrationRequestFailure("SDK_ERROR");
        }
    }

    public void loadOtpPage(String encryptedPinBlock, int pinLength, String pbHeader) {
        try {
            JsonObject request = sessionRequest();
            request.addProperty("pinBlock", encryptedPinBlock);
            request.addProperty("pinLength", pinLength);
            request.addProperty("pbHeader", pbHeader);
            okhttpHelper.postJson(NofService.getNofWebRegistrationUrl() + "/otp", request.toString(),
                    new OkhttpHelper.ResponseListener() {
                        @Override
                        public void onSuccess(String body) {
                            view.onRegistrationPinRequestSuccess(body);
                        }

                        @Override
                        public void onFailure(String code) {
                            view.onRegistrationPinRequestFailure(code);
                        }
                    });
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            view.onRegistrationPinRequestFailure("SDK_ERROR");
        }
    }

    public void onReceiveProcessError(String errorCode) {
        view.onProcessError(errorCode);
    }

    /** The registration page's answer: the PIN key, the result, or an error. */
    public void onReceiveRegistrationResponseJwe(String jwe) {
        JsonObject payload = openJwe(jwe);
        if (payload == null) {
            view.onRegistrationResponseNotFound();
        } else if (payload.has("errorCode")) {
            view.onProcessError(payload.get("errorCode").getAsString());
        } else if (payload.has("modulus")) {
            view.doPinFlow(payload.get("modulus").getAsString(), payload.get("exponent").getAsString(),
                    payload.get("serverRandom").getAsString());
        } else if (payload.has("resultValue")) {
            completeRegistration(payload);
        } else {
            view.onRegistrationResponseNotFound();
        }
    }

    /** The OTP page's answer: the registered card and the result, or an error. */
    public void onReceiveRegistrationPinResponseJwe(String jwe) {
        JsonObject payload = openJwe(jwe);
        if (payload == null || !(payload.has("resultValue") || payload.has("errorCode"))) {
            view.onRegistrationResponseNotFound();
        } else if (payload.has("errorCode")) {
            view.onRegistrationError(payload.get("errorCode").getAsString());
        } else {
            completeRegistration(payload);
        }
    }

    private void completeRegistration(JsonObject payload) {
        final String resultValue = payload.get("resultValue").getAsString();
        if (!payload.has("card")) {
            view.onRegistrationCompleted(resultValue);
            return;
        }
        JsonObject c = payload.getAsJsonObject("card");
        Registration registration = NofService.getRegistrationInstace();
        NOFCardData card = new NOFCardData(c.get("issuerID").getAsString(), c.get("cardID").getAsString(),
                c.get("aid").getAsString(), registration == null ? null : registration.getMid(),
                registration == null ? null : registration.getMuid(), c.get("uuid").getAsString(),
                c.get("tokensPerDownload").getAsInt());
        try {
            DB.getInstance().createNOFCard(card);
            SystemParam.setDefaultCard(card.getIssuerID(), card.getCardID(), card.getTokenID());
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            view.onRegistrationError("SDK_ERROR");
            return;
        }
        JobScheduler.schedule(ReplenishTokenJob.class.getName(), new ReplenishTokenJob(card,
                new com.abl.nets.hcesdk.callback.StatusCallback() {
                    @Override
                    public void success(Object result) {
                        view.onRegistrationCompleted(resultValue);
                    }

                    @Override
                    public void failure(Object error) {
                        NofLog.logError(LOG_TAG, "First token download failed: " + error);
                        view.onRegistrationCompleted(resultValue);
                    }
                }));
    }

    /** The JSON inside a JWE from the host, or null when it cannot be opened. */
    private JsonObject openJwe(String jwe) {
        try {
            String[] parts = jwe.split("\\.", -1);
            String key = CardDataCipher.decryptWithDek1(NetspayService.getInstance().get("SESSION_ENC_KEY"));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.fromHex(key), "AES"),
                    new GCMParameterSpec(128, b64(parts[2])));
            cipher.updateAAD(parts[0].getBytes(StandardCharsets.US_ASCII));
            byte[] clear = cipher.doFinal(ByteUtils.concat(new byte[][]{b64(parts[3]), b64(parts[4])}));
            return gson.fromJson(new String(clear, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            return null;
        }
    }

    private static byte[] b64(String s) {
        return Base64.decode(s, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
