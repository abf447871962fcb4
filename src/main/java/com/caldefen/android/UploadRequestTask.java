/*
 * A Runnable that POSTs a non-empty payload through SecureHttpUrlConnection, using a logPrefix
 * decoded once in the constructor, and reports to a StatusListener. A 200 response body is passed
 * to onUpdateFailed. Other codes go to onUpdateSkipped with a decoded prefix and the code, and a
 * null response is only logged. A VGException is reported through onUpdateSkipped and then logged
 * together with logPrefix and a decoded part.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class UploadRequestTask implements Runnable {
    /**
     * Default 186 gives 186 & 0x3c0 = 128 and 186 & 0x6f = 42, both passed to decodeString below.
     */
    public static int flagMask = 186;
    public static final byte[] encodedTable = {26, 73, -71, -26, 84, -12, 10, -13, -4, 3, 82, -13, 14, -3, -1, -1, 5, -14, -34, 44,
            -11, 1, -43, -26, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -63, 59, 9, -4, -1, 82, -13, 14, -3, -1, -1, 5,
            -14, -69, 73, 10, -83, 78, 7, -9, 0, -12, 10, -13, -4, 19, -71, 60, 5, 6, -15, 7, -61, 70, -5, -12, -3, 19,
            -15, -2, 5, -3, -2, 8, -62, 54, 3, 13, -70, 56, 19, -21, 2, 11, 4, -11, 6, -1, -2, -3, 10, 1, -12, 10, -13,
            -4, 19, -71, 60, 5, 6, -15, 7, -61, 70, -5, -12, -3, 19, -15, -2, 5, -3, -2, 8, -62, 54, 3, 13, -70, 56, 19,
            -21, 2, 11, 4, -11, 6, -1, -2, -3, 10, 1, -58, -2, 30, -17, 2, 8, -20, 14, -3, -15, 18, 13, 4, -13, -6, 2};
    public VTrackWebService webService;
    public String payload;
    public Context context;
    public StatusListener callback;
    public String logPrefix;

    public UploadRequestTask(VTrackWebService webService, String requestParams, Context context, StatusListener callback) {
        this.webService = webService;
        this.payload = requestParams;
        this.context = context;
        this.callback = callback;
        byte[] table = encodedTable;
        // The prefix is decoded once and reused for logging and as the second argument of the
        // POST.
        this.logPrefix = decodeString(-table[50], table[4], 41);
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte[] table = encodedTable;
        // Log text is decoded and built here but never written out.
        decodeString(table[25], table[79], table[24]);
        new StringBuilder().append(this.logPrefix).append(decodeString(134, table[25], table[32]));
        try {
            // TextUtils.isEmpty covers null too, so no request and no callback happen without a
            // payload.
            if (!TextUtils.isEmpty(this.payload)) {
                Response response = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, this.logPrefix,
                        decodeString(114, 65, table[24]), this.payload, this.context, null);
                if (response != null) {
                    int responseCode = response.responseCode;
                    decodeString(table[25], table[79], table[24]);
                    new StringBuilder().append(this.logPrefix)
                            .append(decodeString(flagMask & 0x3c0, table[25], table[12])).append(responseCode);
                    EngineConfig.listener.log(EngineConfig.cachedPackageName,
                            this.logPrefix + decodeString(flagMask & 0x3c0, table[25], table[12]) + responseCode, true);
                    // A code other than exactly 200 ends run after onUpdateSkipped receives the
                    // decoded prefix plus the code.
                    if (responseCode != 200) {
                        this.callback.onUpdateSkipped(decodeString(flagMask & 0x6f, table[4], table[4] >>> 1) + String.valueOf(responseCode));
                        return;
                    }
                    // The success path hands the body, decoded in the platform default charset, to
                    // onUpdateFailed.
                    this.callback.onUpdateFailed(new String(response.response));
                } else {
                    decodeString(table[25], table[79], table[24]);
                    // table[25] | 0x10 sets bit 4, so the length argument is at least 16 and the
                    // decoded text has at least 17 chars.
                    new StringBuilder().append(this.logPrefix).append(decodeString(99, table[25], table[25] | 0x10));
                    EngineConfig.listener.log(EngineConfig.cachedPackageName,
                            this.logPrefix + decodeString(99, table[25], table[25] | 0x10), true);
                }
            }
            return;
        } catch (VGException e) {
            this.callback.onUpdateSkipped(decodeString(flagMask & 0x6f, table[4], table[4] >>> 1) + e.getMessage());
            decodeString(table[25], table[79], table[24]);
            // Unlike the other POST tasks, this failure log carries logPrefix and a decoded part
            // ahead of the message.
            EngineConfig.listener.log(EngineConfig.cachedPackageName,
                    this.logPrefix + decodeString(114, table[25], table[25]) + e.getMessage(), true);
        }
    }

    // Rebuilds a string by walking encodedTable and applying each entry as a step to the running value.
    public static String decodeString(int offset, int seed, int lengthKey) {
        byte[] table = encodedTable;
        // The step is read at position before it advances, so the first step is table[138 -
        // offset].
        int position = 138 - offset;
        // The length is lengthKey + 1, so lengthKey 0 yields one char, seed + 32; -1 gives an
        // empty array, and the first write then fails.
        int length = lengthKey + 1;
        int value = seed + 32;
        byte[] out = new byte[length];
        int index = 0;
        while (true) {
            int next = index + 1;
            out[index] = (byte) value;
            if (next == length) {
                return new String(out, 0).intern();
            }
            // Steps are added with no constant; the cast when the value is stored wraps it into
            // one byte.
            value += table[position];
            position++;
            index = next;
        }
    }
}
