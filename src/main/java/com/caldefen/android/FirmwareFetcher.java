/*
 * Runs as a Runnable that fetches text over SecureHttpUrlConnection and delivers it to a
 * VTrackResponseHandler. The constructor stores the four fields once and run reads them.
 * Addresses, the charset name and the accepted status prefix are all rebuilt by decodeString from
 * this class's own encodedData table.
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

/**
 * Fetches firmware information and passes it to a VTrackResponseHandler.
 */
public final class FirmwareFetcher implements Runnable {

    public VTrackWebService webService;
    /**
     * Name/value pairs for the query string; null makes run fetch a fixed address without a query.
     */
    public List params;
    public Context context;
    public VTrackResponseHandler handler;
    /**
     * Read only by this class's decodeString, apart from FileUpdater's table; single entries also
     * feed decode arguments.
     */
    public static final byte[] encodedData = new byte[]{30, -25, -36, 28, 5, 9, -13, 20, 6, 4, 1, 13, 77, -65, 8, -9, 52, -29, -3, 11, -4, 28, -11, 19, 75, -78, 18, -4, 19, 10, 3, 3, -3, 11, -4, 28, -11, 19, 60, -55, 17, -13, 21, -8, 5, 7, 20, 63, -5, 8, -24, 23, 4, -2, 26, -8, 9, 21, -12, -7, 2, 19, 12, 4, 3, -3, 11, -4, 28, -11, 19, 60, -55, 17, -13, 21, -8, 5, 59, 8, -9, 52, -29, -3, 11, -4, 28, -11, 19};

    public FirmwareFetcher(VTrackWebService vTrackWebService,
                    List list,
                    Context context,
                    VTrackResponseHandler vTrackResponseHandler) {

        this.webService = vTrackWebService;
        this.params = list;
        this.context = context;
        this.handler = vTrackResponseHandler;
    }

    /**
     * Fetches with the encoded params as a query, or from a separate address when params is null.
     * The handler receives the body or null. After VGException the error is logged and the handler
     * receives null.
     */
    @Override
    public final void run() {

        String firmwareInfo = null;

        try {
            decodeString(44, 15, 31);
            decodeString(-encodedData[10], -encodedData[10] & 27, encodedData[40]);
            if (this.params != null) {
                // Pairs are URL-encoded with a charset name from decodeString and appended
                // directly to a fixed base address.
                String query = URLEncodedUtils.format(this.params, decodeString(40, encodedData[9], encodedData[9] - 4));
                Response response = SecureHttpUrlConnection.get_urlconnection(EngineConfig.cacheKey, decodeString(encodedData[78], 15, 15) + query, this.context, null);
                // The status code becomes text so any code starting with the decoded prefix is
                // accepted by one comparison.
                String responseCode = "" + response.responseCode;

                if (responseCode.startsWith(decodeString(40, encodedData[10] - 1, encodedData[10] - 1 | 67))) {
                    // The body is decoded as UTF-8 only for an accepted code; otherwise
                    // firmwareInfo stays null.
                    firmwareInfo = new String(response.response, StandardCharsets.UTF_8);
                }

                // A body failing isValidString is replaced by null, so the handler never gets one
                // that failed the check.
                if (!VTrackWebService.isValidString(firmwareInfo)) {
                    firmwareInfo = null;
                }
            } else {
                Response response = SecureHttpUrlConnection.get_urlconnection(EngineConfig.cacheKey, decodeString(encodedData[54], encodedData[11] + 1, encodedData[11] + 1 + 1), this.context, null);
                String responseCode = "" + response.responseCode;

                if (responseCode.startsWith(decodeString(40, encodedData[10] - 1, encodedData[10] - 1 | 67))) {
                    firmwareInfo = new String(response.response, StandardCharsets.UTF_8);
                }

                if (!VTrackWebService.isValidString(firmwareInfo)) {
                    firmwareInfo = null;
                }
            }

            // Reached once on the success path, passing either a checked body or null.
            this.handler.onFirmwareResponse(firmwareInfo);

        } catch (VGException e) {
            decodeString(44, 15, 31);
            decodeString(encodedData[24] - 1, encodedData[29], encodedData[29] + 4);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, e.getMessage(), true);
            this.handler.onFirmwareResponse(null);
        }
    }

    /**
     * Decodes an obfuscated string from encodedData.
     */
    public static String decodeString(int offset, int lengthKey, int startKey) {
        // Builds lengthKey + 1 characters starting from 117 - startKey; each next one is the
        // previous minus data[index] plus 6, with index reaching offset + 5 for the second
        // character. A previous 100 and table byte 10 give 96.
        int length = lengthKey + 1;
        byte[] data = encodedData;
        int value = 117 - startKey;
        int index = offset + 4;
        byte[] chars = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            chars[pos] = (byte) value;
            if (pos == last) {
                return new String(chars, 0).intern();
            }
            index++;
            value = value - data[index] + 6;
        }
    }
}
