/*
 * A Runnable that POSTs a non-empty payload through SecureHttpUrlConnection, using a logPrefix
 * decoded once in the constructor, and reports to a StatusListener. Exactly 200 passes the body to
 * onUpdateFinished. Any other code goes to onUpdateSkipped with a decoded prefix and the code. A
 * null response is only logged. A VGException reaches onUpdateSkipped before it is logged. It has
 * the same flow as the other POST tasks, with its own table, decoder and success callback.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class SubmitRequestTask implements Runnable {
    /**
     * Default 110 gives 110 & 0x1f7 = 102 and 110 & 0xbf = 46, both used as decoder arguments
     * below.
     */
    public static int flagMask = 110;
    public static final byte[] encodedTable = {3, -27, 26, 126, -84, 12, -10, 13, 4, -3, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15,
            -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1, 58,
            -82, 13, -14, 3, 1, 1, -5, 14, 34, -44, 11, -1, 43, 26, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9, 4,
            1, -82, 13, -14, 3, 1, 1, -5, 14, 69, -73, -10, 83, -78, -7, 9, 0, 2, -30, 17, -2, -8, 20, -14, 3, 15, -18,
            -13, -4, 13, 6, -2, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55,
            -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1};
    public VTrackWebService webService;
    public String payload;
    public Context context;
    public StatusListener callback;
    public String logPrefix;

    public SubmitRequestTask(VTrackWebService webService, String requestParams, Context context, StatusListener callback) {
        this.webService = webService;
        this.payload = requestParams;
        this.context = context;
        this.callback = callback;
        byte[] table = encodedTable;
        // Computed once per task; run uses it both as a log prefix and as the second argument of
        // the POST.
        this.logPrefix = decodeString(-table[4], table[39], table[61]);
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte[] table = encodedTable;
        // Log text is decoded and built here but never written out.
        decodeString(table[30] - 1, table[33], table[19]);
        new StringBuilder().append(this.logPrefix).append(decodeString(table[61], -table[92], flagMask & 0x1f7));
        try {
            // A null or empty payload ends run at once with no request and no callback.
            if (!TextUtils.isEmpty(this.payload)) {
                Response response = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, this.logPrefix,
                        decodeString(table[40], table[33], flagMask & 0xbf), this.payload, this.context, null);
                if (response != null) {
                    int responseCode = response.responseCode;
                    decodeString(table[30] - 1, table[33], table[19]);
                    new StringBuilder().append(this.logPrefix)
                            .append(decodeString(table[61], table[61] | 0x16, -table[16])).append(responseCode);
                    EngineConfig.listener.log(EngineConfig.cachedPackageName,
                            this.logPrefix + decodeString(table[61], table[61] | 0x16, -table[16]) + responseCode, true);
                    // Any code other than exactly 200 goes to the skip callback, with the code
                    // appended as text.
                    if (responseCode != 200) {
                        this.callback.onUpdateSkipped(decodeString(-table[4], table[61], table[61] | 0x60) + String.valueOf(responseCode));
                        return;
                    }
                    // The body bytes are turned into text with the platform default charset, UTF-8
                    // on Android.
                    this.callback.onUpdateFinished(new String(response.response));
                } else {
                    decodeString(table[30] - 1, table[33], table[19]);
                    // The builder is discarded; the listener receives its own concatenation of the
                    // same pieces.
                    new StringBuilder().append(this.logPrefix).append(decodeString(table[61], table[96], table[96] | 0xb));
                    EngineConfig.listener.log(EngineConfig.cachedPackageName,
                            this.logPrefix + decodeString(table[61], table[96], table[96] | 0xb), true);
                }
            }
            return;
        } catch (VGException e) {
            // Here the callback runs before the log, so if the callback throws, the message is not
            // logged.
            this.callback.onUpdateSkipped(decodeString(-table[4], table[61], table[61] | 0x60) + e.getMessage());
            decodeString(table[30] - 1, table[33], table[19]);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, e.getMessage(), true);
        }
    }

    // Rebuilds a string by walking encodedTable and applying each entry as a step to the running value.
    public static String decodeString(int seed, int lengthKey, int offset) {
        // position starts at 105 - offset and is advanced before a step is read, so the first step
        // is table[106 - offset].
        int position = 105 - offset;
        // The first char is the seed plus 32, with no table lookup.
        int value = seed + 32;
        // lengthKey above 36 makes the array size negative, and exactly 37 makes the first write
        // fail.
        int length = 37 - lengthKey;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 0;
        while (true) {
            out[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(out, 0).intern();
            }
            byte step = table[position];
            index++;
            // Steps are subtracted; the cast when they are stored keeps each char within one byte.
            value -= step;
        }
    }
}
