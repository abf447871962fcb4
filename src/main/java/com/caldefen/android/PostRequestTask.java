/*
 * A Runnable that POSTs its payload through SecureHttpUrlConnection when the payload is non-empty
 * and reports the outcome to a StatusListener. The constructor decodes logPrefix once, and run
 * reuses it both as a log prefix and as the second argument of the POST. A 200 response body goes
 * to onUpdateStarted. Any other code goes to onUpdateSkipped with a decoded prefix plus the code.
 * A null response is only logged, and a VGException is reported through onUpdateSkipped and then
 * logged.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class PostRequestTask implements Runnable {
    /**
     * Default 77 masked with 0x1f6 gives 0x44 = 68, the first argument to decodeString in the POST
     * call.
     */
    public static int flagMask = 77;
    public static final byte[] encodedTable = {16, -22, -41, 85, -84, 12, -10, 13, 4, -3, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15,
            -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -54, -3, -13, 57, -82, 13, -14, 3, 1, 1, -5, 14, 34, -44, 11,
            -1, 43, 26, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -54, -3,
            -13, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9, 4, 1, -82, 13, -14, 3, 1, 1, -5, 14, 69, -73, -10, 83,
            -78, -7, 9, 0, 2, -30, 17, -2, -8, 20, -14, 3, 15, -18, -13, -4, 13, 6, -2};
    public VTrackWebService webService;
    public String payload;
    public Context context;
    public StatusListener callback;
    public String logPrefix;

    public PostRequestTask(VTrackWebService webService, String requestParams, Context context, StatusListener callback) {
        this.webService = webService;
        this.payload = requestParams;
        this.context = context;
        this.callback = callback;
        byte[] table = encodedTable;
        // Decoded eagerly, so every later use in run sees the same interned string.
        this.logPrefix = decodeString(-table[44], table[39], table[74]);
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte[] table = encodedTable;
        // Log text is decoded and built here but never written out.
        decodeString(99, -table[6], -table[105]);
        new StringBuilder().append(this.logPrefix).append(decodeString(table[46], -table[14], -table[4]));
        try {
            // TextUtils.isEmpty treats null as empty, so a null or empty payload sends nothing and
            // invokes no callback.
            if (!TextUtils.isEmpty(this.payload)) {
                Response response = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, this.logPrefix,
                        decodeString(flagMask & 0x1f6, -table[6], -table[14]), this.payload, this.context, null);
                if (response != null) {
                    int responseCode = response.responseCode;
                    decodeString(99, -table[6], -table[105]);
                    // This builder's result is dropped; the log call that follows rebuilds the
                    // same concatenation.
                    new StringBuilder().append(this.logPrefix).append(decodeString(-table[105], table[45], -table[4])).append(responseCode);
                    EngineConfig.listener.log(EngineConfig.cachedPackageName,
                            this.logPrefix + decodeString(-table[105], table[45], -table[4]) + responseCode, true);
                    // Only exactly 200 counts as success; any other code, including other 2xx
                    // codes, is passed to onUpdateSkipped.
                    if (responseCode != 200) {
                        this.callback.onUpdateSkipped(decodeString(-table[17], table[74], table[74]) + String.valueOf(responseCode));
                        return;
                    }
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    this.callback.onUpdateStarted(new String(response.response));
                } else {
                    // When the response is null the listener is only logged to, and none of the
                    // callback methods runs.
                    decodeString(99, -table[6], -table[105]);
                    new StringBuilder().append(this.logPrefix).append(decodeString(table[99], table[25], -table[4]));
                    EngineConfig.listener.log(EngineConfig.cachedPackageName,
                            this.logPrefix + decodeString(table[99], table[25], -table[4]), true);
                }
            }
            return;
        } catch (VGException e) {
            decodeString(99, -table[6], -table[105]);
            this.callback.onUpdateSkipped(decodeString(-table[17], table[74], table[74]) + e.getMessage());
            EngineConfig.listener.log(EngineConfig.cachedPackageName, e.getMessage(), true);
        }
    }

    // Rebuilds a string by walking encodedTable and applying each entry as a step to the running value.
    public static String decodeString(int offset, int lengthKey, int seed) {
        // lengthKey must be under 26; with 25 the result has a single char, the initial value.
        int length = 26 - lengthKey;
        int value = 116 - seed;
        byte[] table = encodedTable;
        // position is advanced before each write, so the first step used is table[offset + 6], and
        // each later step follows in order.
        int position = offset + 4;
        byte[] out = new byte[length];
        int index = -1;
        int last = length - 1;
        while (true) {
            index++;
            position++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0).intern();
            }
            // The step is subtracted with no constant added, unlike the other decoders.
            value -= table[position];
        }
    }
}
