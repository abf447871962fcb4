/*
 * Handles the six VTrackResponseHandler callbacks for one retried HttpRequest, keeping the
 * service, the SecureLogger listener and the request given to the constructor. Every callback
 * ignores its json argument and calls decode on the shared table. Only the application response
 * callback then passes the stored request to listener.discardRequest. This decode differs from
 * CacheResponseHandler's in argument order and in subtracting each table entry instead of adding
 * it.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

/**
 * Response handler for a retried HTTP request; hands the request back to the listener
 * once an application response arrives.
 */
public final class RetryResponseHandler implements VTrackResponseHandler{

    public static final byte[] encodedBytes = {59, -86, -61, -91, 2, 28, -21, 3, -6, 14, -18, 0, 4, 14, 20, -18, -13, 4, 2, 2, -4,
            15, 2, 46, -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 29, -18, -13, 4, 2, 2, -4, 15, -33, 4, 13, -1, -13, 1, 44,
            -43, 1, 5, 31, -18, -11, -3, 17, -13, 0, 44, -36, -5, 16, -8, -5, 34, -17, -12, -3, 14, 7, -1, 2, 31, -33,
            4, 10, -2, -2, 8, 20, -18, -13, 4, 2, 2, -4, 15, 2, 41, -34, -8, 6, -9, 23, -16, 14, 20, -18, -13, 4, 2, 2,
            -4, 15, 2, 28, -32, 20, -1, -7, -8, 3, 18, -1, -1, 20, -18, -13, 4, 2, 2, -4, 15, 2, 27, -19, -9, 14, 5,
            -18, 35, -18, -10, 2, -2, -1, 35, -18, -13, 4, 2, 2, -4, 15};

    public ProcessHttpRequestIntentService service;
    public SecureLogger listener;
    /**
     * This is the same object that goes to listener.discardRequest once an application response
     * arrives.
     */
    public HttpRequest request;

    public RetryResponseHandler(ProcessHttpRequestIntentService service, SecureLogger listener, HttpRequest request){
        this.service = service;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void onFirmwareResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x26, base[11]);
        decode(base[25], 84, base[44]);
    }

    @Override
    public final void onStacktraceResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x26, base[11]);
        byte key2 = base[25];
        decode(key2, key2 | 0x64, -base[54]);
    }

    @Override
    public final void onApplicationResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x26, base[11]);
        // decode runs first, so an exception from it leaves the request undiscarded.
        decode(base[25], base[113], base[76]);
        listener.discardRequest(request);
    }

    @Override
    public final void onSignatureResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x26, base[11]);
        decode(base[25], base[11], base[31]);
    }

    @Override
    public final void onProfileResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x26, base[11]);
        decode(base[25], 68, base[9]);
    }

    @Override
    public final void onThreatReportResponse(String json) {
        byte[] base = encodedBytes;
        byte key = base[11];
        decode(key, key | 0x26, base[11]);
        decode(base[25], 120, -base[93]);
    }

    // Decodes a string from the encoded table.
    public static String decode (int key, int off, int len) {
        byte[] base = encodedBytes;
        // The first byte is 80 + 31 * key, stored as its low 8 bits; key 0 starts at 80 and key 1
        // at 111.
        int key1 = key * 31 + 80;
        int off1 = 4 + off;
        // len must be below 31; len 0 yields 31 bytes.
        int len1 = 31 - len;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        while (true) {
            buffer[bufferOffset] = (byte) key1;
            if (++bufferOffset == len1) {
                break;
            }
            // Reads start at off + 4 and advance once per byte, so a 31-byte result uses entries
            // off + 4 through off + 33. Each byte is the previous one minus the entry plus 1.
            key1 = key1 - base[off1];
            key1++;
            off1++;
        }
        return new String(buffer, 0).intern();
    }
}
