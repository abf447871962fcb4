/*
 * Fetches a profile with one GET through SecureHttpUrlConnection, keyed by EngineConfig.cacheKey,
 * and hands the result to a VTrackResponseHandler. When params is non-null they are URL-encoded
 * and appended to a decoded path; otherwise a different decoded path is used with no query. The
 * body is kept only when the text of the response code starts with a decoded prefix and
 * VTrackWebService.isValidString accepts it; otherwise the handler receives null. On a VGException
 * the message is logged and the handler receives null.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

public final class ProfileFetchTask implements Runnable {
    /**
     * 240 >>> 2 = 60, used as the offset for the path requested when there are no params.
     */
    public static int sizeHint = 240;
    public static final byte[] encodedTable = {28, -9, -61, 24, -4, -9, -15, -3, -3, -13, -8, 9, -42, 28, -9, -15, -3, -3, -13, -5,
            -9, 13, -20, -6, -4, -1, -13, -77, 65, -8, 9, -42, 28, -9, -15, -3, -3, -13, -75, 78, -18, 4, -19, -10, -3,
            -7, -20, -63, 5, -8, 24, -23, -4, 2, -26, 8, -9, -21, 12, 7, -2, -19, -12, -4, -4, -9, -15, -3, -3, -13,
            -44};
    public VTrackWebService webService;
    /**
     * Raw List handed to URLEncodedUtils.format, so its elements must be NameValuePair instances.
     */
    public List params;
    public Context context;
    public VTrackResponseHandler responseHandler;

    public ProfileFetchTask(VTrackWebService webService, List profileRequestParams, Context context, VTrackResponseHandler responseHandler) {
        this.webService = webService;
        this.params = profileRequestParams;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            byte[] table = encodedTable;
            // Log text is decoded here but never written out.
            int tagKey = -table[6];
            // The length argument is derived from the same entry, 4 less than the key.
            int tagLength = tagKey - 4;
            decodeString(tagKey, tagLength, tagLength | 0x14);
            int startKey = table[25] + 1;
            decodeString(45, startKey, startKey | 0x11);
            List params = this.params;
            String result = null;
            String body;
            if (params != null) {
                int charsetKey = -table[42];
                // URLEncodedUtils.format percent-encodes each name and value in the decoded
                // charset and joins the pairs with '&'.
                String query = URLEncodedUtils.format(params, decodeString(charsetKey, charsetKey + 3, table[25] + 1));
                Response response = SecureHttpUrlConnection.get_urlconnection(EngineConfig.cacheKey,
                        decodeString(table[25] + 1, -table[42], table[48]) + query, this.context, null);
                // The check works on the decimal text of the code with startsWith, so a prefix
                // shorter than the code accepts every code that begins with those digits.
                if (("" + response.responseCode).startsWith(decodeString(-table[42], -table[54], 67))) {
                    // The body is decoded explicitly as UTF-8, whatever the platform default.
                    body = new String(response.response, StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
                // result stays null unless the body passes isValidString, so a matching code alone
                // is not enough.
                if (VTrackWebService.isValidString(body)) {
                    result = body;
                }
            } else {
                // This branch has the same handling of the response as the params branch; only the
                // requested path differs.
                Response response = SecureHttpUrlConnection.get_urlconnection(EngineConfig.cacheKey,
                        decodeString(sizeHint >>> 2, -table[22], table[48]), this.context, null);
                if (("" + response.responseCode).startsWith(decodeString(-table[42], -table[54], 67))) {
                    body = new String(response.response, StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
                if (VTrackWebService.isValidString(body)) {
                    result = body;
                }
            }
            // The handler is called once here, with either the accepted body or null.
            this.responseHandler.onProfileResponse(result);
            return;
        } catch (VGException e) {
            int tagKey = -encodedTable[6];
            int tagLength = tagKey - 4;
            decodeString(tagKey, tagLength, tagLength | 0x14);
            // Uses constant arguments, so this decodes the same text on every failure; the result
            // is discarded.
            decodeString(54, 17, 14);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, e.getMessage(), true);
            // The handler is still called on failure, so callers get a null instead of no answer.
            this.responseHandler.onProfileResponse(null);
            return;
        }
    }

    // Rebuilds a string by walking encodedTable and applying each entry as a step to the running value.
    public static String decodeString(int offset, int lengthKey, int seed) {
        // position starts at 63 - offset and is advanced before each read, so the first step is
        // table[64 - offset].
        int value = 117 - seed;
        byte[] table = encodedTable;
        int position = 63 - offset;
        // A lengthKey of 27 or more gives an empty or negative-size array, and the first write
        // then fails.
        int length = 27 - lengthKey;
        byte[] out = new byte[length];
        int index = -1;
        int last = length - 1;
        while (true) {
            index++;
            out[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(out, 0).intern();
            }
            // Each step adds the table entry plus 6; the cast when it is stored wraps any overflow
            // into one byte.
            value = value + table[position] + 6;
        }
    }
}
