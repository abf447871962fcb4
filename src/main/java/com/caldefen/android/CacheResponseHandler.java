/*
 * Handles the six VTrackResponseHandler callbacks for one queued HttpRequest, keeping the service,
 * the SecureLogger listener and the request given to the constructor. Every callback ignores its
 * json argument and runs decode over the shared table. Only the threat report callback goes
 * further and passes the stored request to listener.discardRequest. decode builds a string from a
 * length, an offset and a key by adding up table entries.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.vguard.VGException;

/**
 * Response handler for a queued HTTP request; hands the request back to the listener
 * once a threat report response arrives.
 */
public final class CacheResponseHandler implements VTrackResponseHandler{

    public static final byte[] encodedBytes = {20, 92, -124, 75, -2, -28, 21, -3, 6, -14, 18, 0, -4, -14, -20, 18, 13, -4, -2, -2,
            4, -15, -2, -46, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -29, 18, 13, -4, -2, -2, 4, -15, 33, -4, -13, 1,
            13, -1, -44, 43, -1, -5, -31, 18, 11, 3, -17, 13, 0, -44, 36, 5, -16, 8, 5, -34, 17, 12, 3, -14, -7, 1, -2,
            -31, 33, -4, -10, 2, 2, -8, -20, 18, 13, -4, -2, -2, 4, -15, -2, -41, 34, 8, -6, 9, -23, 16, -14, -20, 18,
            13, -4, -2, -2, 4, -15, -2, -28, 32, -20, 1, 7, 8, -3, -18, 1, 1, -20, 18, 13, -4, -2, -2, 4, -15, -2, -27,
            19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -35, 18, 13, -4, -2, -2, 4, -15};

    public ProcessHttpRequestIntentService service;
    public SecureLogger listener;
    /**
     * This is the same object, not a copy, that goes to listener.discardRequest when a threat
     * report response arrives.
     */
    public HttpRequest request;

    public CacheResponseHandler(ProcessHttpRequestIntentService service, SecureLogger listener, HttpRequest request){
        this.service = service;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void onFirmwareResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x25, base[11]);
        decode(base[16], 83, base[45]);
    }

    @Override
    public final void onStacktraceResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x25, base[11]);
        decode(base[54], 100, base[45]);
    }

    @Override
    public final void onApplicationResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x25, base[11]);
        decode(base[133], base[66], base[45]);
    }

    @Override
    public final void onSignatureResponse(String json) throws VGException {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x25, base[11]);
        decode(base[67], base[25], base[45]);
    }

    @Override
    public final void onProfileResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x25, base[11]);
        decode(-base[9], 67, base[45]);
    }

    @Override
    public final void onThreatReportResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        // Both decode calls run before discardRequest, so an exception thrown by either of them
        // skips the discard.
        decode(key, key | 0x25, base[11]);
        decode(base[93], 119, base[45]);
        listener.discardRequest(request);
    }

    // Decodes a string from the encoded table.
    public static String decode (int len, int off, int key) {
        byte[] base = encodedBytes;
        int off1 = 4 + off;
        // The first char value is 80 + 31 * key, stored as its low 8 bits; key 0 starts at 80 and
        // key 1 at 111.
        int key1 = 80 + key * 31;
        // The result has 31 - len bytes, so len must be below 31.
        int len1 = 31 - len;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        int base1 = len1 - 1;
        while (true) {
            // off1 advances before each read, so entries come from index off + 5 onward; with len
            // 0 the 31 bytes use the 30 entries off + 5 through off + 34.
            off1++;
            buffer[bufferOffset] = (byte) key1;
            if (bufferOffset == base1) {
                break;
            }
            // Each later byte is the previous one plus the table entry plus 1.
            key1 = key1 + base[off1];
            bufferOffset++;
            key1++;
        }
        return new String(buffer, 0).intern();
    }
}
