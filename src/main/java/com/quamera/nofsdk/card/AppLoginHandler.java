/*
 * Runs the application login exchange with the host. sendLoginRequest builds a login request that
 * carries a random challenge, a session key encrypted under the host public key, and an HMAC, then
 * returns the host's reply. processLoginResponse checks the reply's HMAC, decrypts the session
 * values with a key derived from that same session key, and stores them along with the returned
 * settings. The fields dek and protectedDesKey carry the key from the send step to the processing
 * step, so both steps must run in that order on the same instance. loginAndProcess chains the two
 * steps, and processLoginResponse calls it again when the host returns a new wrapped key.
 */
package com.quamera.nofsdk.card;

import android.content.SharedPreferences;
import android.util.Log;

import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.netspay.api.HCEConfiguration;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.HostAdaptor;
import com.abl.netspay.host.message.MAPApplicationLoginRequest;
import com.abl.netspay.host.message.MAPApplicationLoginResponse;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKey;

public class AppLoginHandler {

    /**
     * Joined with the "i0" suffix to form the tag of every log line written by this handler.
     */
    public String logPrefix = "";
    /**
     * Key object the secure service provider derives from dek. It is used for the request KCV and
     * to decrypt the session ID and keys in the response. It stays null if deriving it throws.
     */
    public SecretKey protectedDesKey = null;
    /**
     * Raw key bytes sent to the host in hex, encrypted under the host public key. They are created
     * on the first request and reused by later requests until an unsuccessful response clears
     * them.
     */
    public byte[] dek = null;
    /**
     * Pattern for the request datetime: fourteen digits running from the year down to the seconds.
     */
    public String dateFormat = "yyyyMMddHHmmss";

    /* As long as there is an incomplete request, prevent other threads from making
     * a request.
     */

    public AtomicBoolean requestInProgress = new AtomicBoolean(false);

    public void setLogPrefix(String logPrefix){

        this.logPrefix = logPrefix;
    }

    /**
     * Returns the host response, or null in these cases: another call on this instance is already
     * in flight, the service is not initialized, the MAC cannot be computed, or the host call
     * throws. The finally block releases the flag on every exit from the outer try, including the
     * early returns.
     */
    public MAPApplicationLoginResponse sendLoginRequest()
    {
        // Claims the flag atomically. Of two threads calling at once, only one sees false and
        // proceeds; the other returns null at once without waiting.
        if (!this.requestInProgress.compareAndSet(false, true)) {
            NofLog.logDebug(this.logPrefix+ "i0", "Already sending login request. Wait for request to finish before trying again");
            return null;
        }
        this.requestInProgress.set(true);

        MAPApplicationLoginResponse result = null;
        try {
        NofLog.logDebug(this.logPrefix+ "i0", "app session id expired... caling app login again");
        NetspayService service;
        try {
            service = NetspayService.getInstance();
        } catch (ServiceNotInitializedException sie) {
            NofLog.logException(this.logPrefix+ "i0", sie);
            this.requestInProgress.set(false);
            return null;
        }
        // Build Application Login Request

        MAPApplicationLoginRequest request = new MAPApplicationLoginRequest();
        // Identity fields come from values the service has stored under these keys. The datetime
        // is the current local time formatted with dateFormat.
        request.setApplicationID(service.get("KEY_APP_ID"));
        request.setInstanceId(service.get("KEY_INSTANCE_ID"));
        request.setDatetime(ByteUtils.formatDate(new Date(), this.dateFormat));
        request.setMapPubKeyId(service.getMapPublicKey().getId());

        // A fresh 16-byte challenge makes every request's auth data differ, even when the
        // certificate hash is unchanged.
        byte[] challenge = new byte[16];
        SecureRandom prng = new SecureRandom();
        prng.nextBytes(challenge);
        String challengeInHex = ByteUtils.encodeHex(challenge);

        String appCertificateHash = service.get("KEY_APP_SIGNATURE_HASH");
        NofLog.logDebug(this.logPrefix+ "i0", "appCertHash: " + appCertificateHash);
        // The digest covers the certificate hash bytes followed by the challenge. The auth data is
        // that digest in hex with the 32-character hex challenge appended after it.
        byte[] md = ByteUtils.digest(new byte[][]{ByteUtils.fromHex(appCertificateHash), challenge});
        request.setAuthData(ByteUtils.encodeHex(md)+challengeInHex);

        NofLog.logDebug(this.logPrefix+ "i0", "getAuthData():" + request.getAuthData());
        // A new DEK is generated only on the first request or after processLoginResponse cleared
        // it. Otherwise the key from the previous login is sent again.
        if (dek == null) {
            NofLog.logDebug(this.logPrefix+ "i0", "DEK null, generating");
            dek = service.getSecureServiceProvider().getDek();
            try {
                protectedDesKey = service.getSecureServiceProvider().getSKBProtectedDESede(dek);
            } catch (Exception ex) {
                // If this throws, dek is kept but protectedDesKey stays null, and that null is
                // then passed to the KCV call below and to decryption in processLoginResponse.
                NofLog.logException(this.logPrefix+ "i0", ex);
            }

        }
        // The key id passed here matches the MapPubKeyId placed in the request, so both name the
        // same public key.
        request.setEncryptedDEK(CryptoUtil.encryptWithPublicKey(service.getMapPublicKey().getId(), ByteUtils.toHex(dek)));
        try {
            // A KCV failure is only logged; the request is still signed and sent.
            request.setKcv(service.getSecureServiceProvider().getKcvOfDek(protectedDesKey));
        } catch (Exception e) {
            NofLog.logException(this.logPrefix+ "i0", e);
        }



        // The MAC input is these nine fields joined without separators in exactly this order.
        // Reordering them or adding a field changes the MAC.
        StringBuilder values = new StringBuilder();
        values.append(request.getMessageType());
        values.append(request.getVersion());
        values.append(request.getApplicationID());
        values.append(request.getInstanceId());
        values.append(request.getDatetime());
        values.append(request.getMapPubKeyId());
        values.append(request.getEncryptedDEK());
        values.append(request.getKcv());
        values.append(request.getAuthData());

        NofLog.logDebug(this.logPrefix+ "i0", "application login string before macing: " +  values.toString());
        try {
            // The app secret, in hex, becomes a protected AES key. HMAC-SHA256 over the UTF-8
            // bytes of the joined string gives the request MAC.
            SecretKey key  = service.getSecureServiceProvider().getSKBProtectedAES(ByteUtils.toHex(service.getSecureServiceProvider().getAppSecret()));
            String mac = service.getSecureServiceProvider().hmacSha256( key, values.toString().getBytes("UTF-8"));
            NofLog.logDebug(this.logPrefix+ "i0", "skb hmac : " + mac);
            // Diagnostic logging only; neither of these two values goes into the request.
            NofLog.logDebug(this.logPrefix+ "i0", "kcv app secret : " + service.getSecureServiceProvider().encrypt(ByteUtils.toHex(new byte[64]),"AES/CBC/NoPadding", key,new byte[16] ));
            NofLog.logDebug(this.logPrefix+ "i0", "old hmac : " + CryptoUtil.computeHmac(values.toString(), service.getSecureServiceProvider().getAppSecret()));
            request.setMac(mac);
        } catch (GeneralSecurityException e) {
            NofLog.logException(this.logPrefix+ "i0", e);
            return null;
        } catch (Exception e) {
            NofLog.logException(this.logPrefix+ "i0", e);
            return null;
        }


        try {
            // Host errors are logged and leave result null, which processLoginResponse turns into
            // SDK_ERROR.
            result = HostAdaptor.getService().requestApplicationLogin(request);
        } catch (Exception e) {
            NofLog.logErrorWithCause(this.logPrefix+ "i0", e.getMessage(), e);
        }

        } finally {
            this.requestInProgress.set(false);
        }

        return result;
    }

    /**
     * Returns the host response code for a successful response whose MAC verifies, and "03" when
     * the MAC is missing or does not match. Returns SDK_ERROR for null input, for exceptions while
     * verifying or storing, and for unsuccessful responses unless a retry runs. It must run on the
     * instance that sent the request, because decryption uses that instance's protectedDesKey.
     */
    public String processLoginResponse(
                                       MAPApplicationLoginResponse response,
                                       NetspayService service)
    {
        if (response == null) {
            NofLog.logWarning(this.logPrefix+ "i0", "App Login Response was null");
            return "SDK_ERROR";
        }
        String res;
        NofLog.logDebug(this.logPrefix+ "i0", "response.getRespCode():" + response.getRespCode());
        NofLog.logDebug(this.logPrefix+ "i0", "response.getSessionID():" + response.getSessionID());
        // This check comes before isSuccessful, so even an unsuccessful response without a MAC
        // returns "03" and keeps dek.
        if (response.getMac() == null) {
            NofLog.logWarning(this.logPrefix+ "i0", "App Login Response MAC was null");
            res = "03";
            return res;
        }
        if (response.isSuccessful()) {
            String mac;
            String hmac;
            try {
                // Decryption and storage use the service from getInstance, while the HMAC check
                // below uses the service passed in.
                SecureServiceProvider secureServiceProvider = NetspayService.getInstance().getSecureServiceProvider();

                // Session ID and both session keys are decrypted with the DEK-derived key using
                // 3DES CBC, no padding and a zero IV. The remaining fields are used as received.
                String sessionID = secureServiceProvider.decrypt(response.getSessionID(), "DESede/CBC/NoPadding", this.protectedDesKey, new byte[8]);
                String sessionEncKey = secureServiceProvider.decrypt(response.getEncKey(), "DESede/CBC/NoPadding", this.protectedDesKey, new byte[8]);
                String sessionMacKey = secureServiceProvider.decrypt(response.getMacKey(), "DESede/CBC/NoPadding", this.protectedDesKey, new byte[8]);
                String axwayAPIID = response.getAxwayAPIID();
                String axwaySecret = response.getAxwaySecret();
                String qrCVMLimit = response.getQrCVMLimit();
                String sdkPrimaryPublicIp = response.getSdkPrimaryPublicIp();
                String sdkSecondaryPublicIp = response.getSdkSecondaryPublicIp();

                // The response MAC covers these 23 values in this order, joined without
                // separators, with the session ID and keys still in their encrypted form. A null
                // value appends the four characters null.
                StringBuilder hmacValues = new StringBuilder();
                hmacValues.append(response.getMessageType());
                hmacValues.append(response.getVersion());
                hmacValues.append(response.getApplicationID());
                hmacValues.append(response.getEncKey());
                hmacValues.append(response.getMacKey());
                hmacValues.append(axwayAPIID);
                hmacValues.append(axwaySecret);
                hmacValues.append(response.getDbReEncryptInterval());
                hmacValues.append(response.getCdcvmScreenTimeout());
                hmacValues.append(response.getCdcvmValidInterval());
                hmacValues.append(response.getCdcvmUnlockEffectiveInterval());
                hmacValues.append(response.getHousekeepingInterval());
                hmacValues.append(response.getMaxTransForKeys());
                hmacValues.append(response.getMaxTTLForKeys());
                hmacValues.append(response.getCummulativeAmtForKeys());
                hmacValues.append(response.getMinTokens());
                hmacValues.append(response.getRetryInterval());
                hmacValues.append(response.getRetryDuration());
                hmacValues.append(response.getPinTryLimit());
                hmacValues.append(qrCVMLimit);
                hmacValues.append(response.getSessionID());
                hmacValues.append(sdkPrimaryPublicIp);
                hmacValues.append(sdkSecondaryPublicIp);

                // Derives the key and HMAC the same way as the request side, from the app secret.
                String hmacWithSkb = service.getSecureServiceProvider().hmacSha256(service.getSecureServiceProvider().getSKBProtectedAES(ByteUtils.toHex(service.getSecureServiceProvider().getAppSecret())), hmacValues.toString().getBytes("UTF-8"));


                mac = response.getMac();
                hmac = hmacWithSkb;
                NofLog.logError(this.logPrefix+ "i0", "Response HMAC field:" + mac);
                NofLog.logError(this.logPrefix+ "i0", "Calculated HMAC:" + hmac);
                // The comparison ignores case, so lowercase hex from the host still matches. A
                // null calculated value counts as a mismatch, and mac is already known to be
                // non-null.
                if ((hmac == null) || (!mac.toUpperCase(Locale.US).equalsIgnoreCase(hmac))) {
                    NofLog.logDebug(this.logPrefix+ "i0", "Received Mac did not match calculated mac!");
                    res = "03";
                    return res;
                }

                // Values are stored only after the MAC check passes. Session keys are encrypted
                // with CardDataCipher. The API id and secret are space-padded via PaddingUtils.pad
                // with 16, then encrypted with the provider's WBK in CTR mode with a zero IV.
                NetspayService.getInstance().store("APPLICATION_SESSION_ID", sessionID);
                NetspayService.getInstance().store("SESSION_ENC_KEY", CardDataCipher.encrypt(sessionEncKey));
                NetspayService.getInstance().store("SESSION_MAC_KEY", CardDataCipher.encrypt(sessionMacKey));
                NetspayService.getInstance().store("AXWAY_API_ID", secureServiceProvider.encryptStringWithWBK(PaddingUtils.pad(response.getAxwayAPIID(), ' ', 16 ), new byte[16], "CTR", "NoPadding" ));
                NetspayService.getInstance().store("AXWAY_SECRET", secureServiceProvider.encryptStringWithWBK(PaddingUtils.pad(response.getAxwaySecret(), ' ', 16 ), new byte[16], "CTR", "NoPadding" ));
                NetspayService.getInstance().store("QR_CVM_LIMIT", response.getQrCVMLimit());
                NetspayService.getInstance().store("KEY_SDK_PRIMARY_PUBLIC_IP", response.getSdkPrimaryPublicIp());
                NofLog.logDebug(this.logPrefix+ "i0", "KEY_SDK_PRIMARY_PUBLIC_IP " + response.getSdkPrimaryPublicIp());
                NetspayService.getInstance().store("KEY_SDK_SECONDARY_PUBLIC_IP", response.getSdkSecondaryPublicIp());
                NofLog.logDebug(this.logPrefix+ "i0", "KEY_SDK_SECONDARY_PUBLIC_IP " + response.getSdkSecondaryPublicIp());

                NofLog.logDebug(this.logPrefix+ "i0", "Re-encrypt db interval " + response.getDbReEncryptInterval());
                // Each host setting is written to HCEConfiguration as received, with no range
                // check here.
                HCEConfiguration.putDBReencryptInterval(response.getDbReEncryptInterval());

                NofLog.logDebug(this.logPrefix+ "i0", "CDCVM Screen Timeout " + response.getCdcvmScreenTimeout());
                HCEConfiguration.putCdcvmScreenTimeout(response.getCdcvmScreenTimeout());

                NofLog.logDebug(this.logPrefix+ "i0", "CDCVM Valid Interval " + response.getCdcvmValidInterval());
                HCEConfiguration.putCdcvmValidInterval(response.getCdcvmValidInterval());

                NofLog.logDebug(this.logPrefix+ "i0", "CDCVM Unlock Listener Interval " + response.getCdcvmUnlockEffectiveInterval());
                HCEConfiguration.putCdcvmUnlockEffectiveInterval(response.getCdcvmUnlockEffectiveInterval());

                NofLog.logDebug(this.logPrefix+ "i0", "Housekeeping interval " + response.getHousekeepingInterval());
                if(response.getHousekeepingInterval() != null){
                    // Store the housekeeping interval only when none is stored yet or it changed
                    int storedHousekeepingInterval = HCEConfiguration.getHousekeepingInterval(0);
                    // Zero stands for nothing stored, being the default passed to
                    // getHousekeepingInterval. For example, stored 60 and received 60 skips the
                    // write, while received 30 writes 30.
                    if(storedHousekeepingInterval == 0 || response.getHousekeepingInterval() != storedHousekeepingInterval) {
                        HCEConfiguration.putHousekeepingInterval(response.getHousekeepingInterval());
                    }

                    // Runs whenever the response carries an interval, even when the stored value
                    // was left unchanged.
                    service.setupAlarm(100);
                }

                NofLog.logDebug(this.logPrefix+ "i0", "Max transactions before invalidating keys : " + response.getMaxTransForKeys());
                HCEConfiguration.putMaxTransBeforeInvalidateKeys(response.getMaxTransForKeys());

                NofLog.logDebug(this.logPrefix+ "i0", "Max time to live before invalidating keys : " + response.getMaxTTLForKeys());
                HCEConfiguration.putMaxTTLBeforeInvalidateKeys(response.getMaxTTLForKeys());

                NofLog.logDebug(this.logPrefix+ "i0", "Cummulative amount before invalidating keys : " + response.getCummulativeAmtForKeys());
                HCEConfiguration.putCummulativeAmtBeforeInvalidateKeys(response.getCummulativeAmtForKeys());

                NofLog.logDebug(this.logPrefix+ "i0", "Min tokens " + response.getMinTokens());
                HCEConfiguration.putMinTokens(response.getMinTokens());

                NofLog.logDebug(this.logPrefix+ "i0", "Retry interval " + response.getRetryInterval());
                HCEConfiguration.putRetryInterval(response.getRetryInterval());

                NofLog.logDebug(this.logPrefix+ "i0", "Retry duration " + response.getRetryDuration());
                HCEConfiguration.putRetryDuration(response.getRetryDuration());

                NofLog.logDebug(this.logPrefix+ "i0", "Pin try limit " + response.getPinTryLimit());
                HCEConfiguration.putPinTryLimit(response.getPinTryLimit());

            } catch (Exception e) {

                // Any exception while decrypting, verifying or storing yields SDK_ERROR. Values
                // stored before the exception stay stored.
                NofLog.logErrorWithCause(this.logPrefix+ "i0", e.getMessage(), e);
                return "SDK_ERROR";
            }
            // Clearing is best effort, and failures are ignored. It runs before
            // flagUpdateIfNeeded, so a code of 96 sets the flags again right after.
            try {/*clear needUpdate flags*/
                SharedPreferences.Editor edt = ByteUtils.getPreferencesEditor(NetspayService.getInstance().getContext(), "NETSPAY_CONFIG");
                edt.remove("needUpdate");
                edt.remove("needUpdate_AppID");
                edt.commit();
            } catch (Exception e) {
            }

            flagUpdateIfNeeded(response.getRespCode());
            if ("00".equals(response.getRespCode())) {
                NofLog.logDebug(this.logPrefix+ "i0", "Login Success!");
            }

            // Callers compare this code with "00" to decide success.
            res = response.getRespCode();
            return res;
        }

        Log.w(this.logPrefix+ "i0", "ApplicationLoginTask response error msg: " + response.getError() + " resp code: " + response.getRespCode());
        res = response.getRespCode();
        flagUpdateIfNeeded(res);
        // For code 03 with a new wrapped key, the key is stored and the whole login runs again on
        // this instance, reusing the current DEK, and that run's status is returned. Without a new
        // key, or if storing throws, control falls through to clearing the DEK.
        if ((res != null) && (res.equalsIgnoreCase("03"))) {
            String newWrappedTK = response.getNewWrappedTK();
            if (newWrappedTK != null) {
                try {
                    NetspayService.getInstance().store("KEY_WRAPPED_TK", newWrappedTK);
                    //Go Application Login again, then handle the response result
                    return loginAndProcess();
                } catch (Exception e) {

                }
            }
        }
          /*Free up DEK*/
        if (protectedDesKey != null) {
            NofLog.logDebug(this.logPrefix+ "i0", "Free up DEK");
            protectedDesKey = null;
        }
        // With dek null, the next sendLoginRequest generates a new key.
        dek = null;


        // Every unsuccessful response that is not retried ends as SDK_ERROR; the host code is used
        // only for logging and the 96 check.
        return "SDK_ERROR";
    }

    /**
     * Only code 96 has any effect: it stores "t" under needUpdate and the current app ID under
     * needUpdate_AppID. Any exception, including an uninitialized service, is swallowed.
     */
    public final void flagUpdateIfNeeded(String respCode) {
        try {
            if ((respCode != null) && (respCode.equals("96"))) {
                NetspayService service = NetspayService.getInstance();
                service.store("needUpdate",
                        "t");
                service.store("needUpdate_AppID",
                        service.get("KEY_APP_ID"));
            }
        } catch (Exception e) {
        }
    }

    // sendLoginRequest and process its response; also called again from processLoginResponse
    public String loginAndProcess(){
        // Returns SDK_ERROR when the service is not initialized. Otherwise it returns
        // processLoginResponse's status, which also covers a null result from sendLoginRequest.
        try {
            NetspayService service = NetspayService.getInstance();
            MAPApplicationLoginResponse result = sendLoginRequest();
            String status = processLoginResponse(result, service);
            return status;

        } catch (ServiceNotInitializedException e) {

            NofLog.logDebug(this.logPrefix+ "i0", e.getMessage());
        }
        return "SDK_ERROR";
    }
}
