/*
 * Runs one application login as an AsyncTask. doInBackground sends the request through this task's
 * AppLoginHandler, and onPostExecute processes the response and reports the outcome to the
 * callback. Only a processed result of "00" counts as success; any other code, or SDK_ERROR, goes
 * to failure carrying that string.
 */
package com.quamera.nofsdk.card;

import android.os.AsyncTask;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.message.MAPApplicationLoginResponse;

public class AppLoginTask extends AsyncTask<Void, Void, MAPApplicationLoginResponse> {

    public static final String logTag = "com.quamera.nofsdk.o.j0";
    public StatusCallback<String, String> callback;
    public AppLoginHandler loginHandler;

    public AppLoginTask(StatusCallback<String, String> callback) {
        NofLog.logDebug(this.logTag, "in ApplicationLoginTask constructor");
        this.callback = callback;
        // Each task owns its own handler, so the in-flight flag and DEK are not shared with other
        // tasks.
        this.loginHandler = new AppLoginHandler();
        loginHandler.setLogPrefix(this.logTag);
    }

    /**
     * Returns only the hex digest of the certificate hash bytes followed by the challenge. Unlike
     * the handler's auth data, the challenge is not appended.
     */
    public static String buildAuthData(String appCertificateHash, byte[] challenge) {
        byte[] md = ByteUtils.digest(new byte[][]{ByteUtils.fromHex(appCertificateHash), challenge});

        return ByteUtils.encodeHex(md);
    }

    @Override
    public MAPApplicationLoginResponse doInBackground(Void... voids) {
       return this.loginHandler.sendLoginRequest();
    }

    @Override
    public void onPostExecute(MAPApplicationLoginResponse response) {
        try {
            NetspayService service = NetspayService.getInstance();
            // Uses the same handler as doInBackground, so decryption uses the key created for this
            // task's request.
            String result = loginHandler.processLoginResponse(response,service);
            if("00".equals(result)){
                notifyResult(true,result);
            }else{
                notifyResult(false,result);
            }
        } catch (ServiceNotInitializedException sie) {
            NofLog.logDebug(this.logTag, sie.getMessage());
            notifyResult(false, sie.getMessage());
        }
    }

    public final void notifyResult(boolean success, String message) {
        // With no callback, the result is dropped without logging.
        if (this.callback != null) {
            if (success) {
                NofLog.logDebug(this.logTag, "Application Login Success: " + message);
                this.callback.success(message);
            } else {
                NofLog.logDebug(this.logTag, "Application Login Failed: " + message);
                this.callback.failure(message);
            }
        }
    }
}
