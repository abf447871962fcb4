/*
 * Receives the responses to tracking web-service requests made on behalf of
 * ProcessHttpRequestIntentService. Every handler ignores the response text. Only the stacktrace
 * handler has an effect: it asks the SecureLogger to discard the HttpRequest this callback was
 * built with. An instance is therefore tied to a single request.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class TrackResponseCallback implements VTrackResponseHandler {

    public SecureLogger reporter;
    public HttpRequest request;
    public ProcessHttpRequestIntentService service;

    /**
     * Stores the request so that onStacktraceResponse can hand that same request back to the
     * reporter.
     */
    public TrackResponseCallback(ProcessHttpRequestIntentService service, SecureLogger reporter, HttpRequest request) {
        this.service = service;
        this.reporter = reporter;
        this.request = request;
    }

    @Override
    public final void onApplicationResponse(String response) {
        decode(data[11], data[11] | 0x25, -data[9]);
        decode(data[45], data[66], data[20]);
    }

    @Override
    public final void onFirmwareResponse(String response) {
        decode(data[11], data[11] | 0x25, -data[9]);
        decode(data[45], data[45] | 0x52, data[45]);
    }

    @Override
    public final void onProfileResponse(String response) {
        decode(data[11], data[11] | 0x25, -data[9]);
        decode(data[45], data[45] | 0x42, data[11]);
    }

    @Override
    public final void onSignatureResponse(String response) {
        decode(data[11], data[11] | 0x25, -data[9]);
        decode(data[45], data[25], data[77]);
    }

    @Override
    public final void onStacktraceResponse(String response) {
        decode(data[11], data[11] | 0x25, -data[9]);
        decode(data[45], key & 0x17f, data[55]);
        // A stack-trace upload response, whatever its content, makes the reporter drop the stored
        // request.
        this.reporter.discardRequest(this.request);
    }

    @Override
    public final void onThreatReportResponse(String response) {
        decode(data[11], data[11] | 0x25, -data[9]);
        decode(data[45], data[45] | 0x76, data[32]);
    }

    /**
     * Masked with 0x17f to form one decode argument in onStacktraceResponse.
     */
    public static int key = 228;
    /**
     * Read only by decode. A call reads length + 16 entries starting at data[offset + 5].
     */
    public static final byte[] data = { 23, 22, -51, 8, -2, -28, 21, -3, 6, -14, 18, 0, -4, -14, -20, 18, 13, -4, -2, -2, 4, -15, -2, -46, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -29, 18, 13, -4, -2, -2, 4, -15, 33, -4, -13, 1, 13, -1, -44, 43, -1, -5, -31, 18, 11, 3, -17, 13, 0, -44, 36, 5, -16, 8, 5, -34, 17, 12, 3, -14, -7, 1, -2, -31, 33, -4, -10, 2, 2, -8, -20, 18, 13, -4, -2, -2, 4, -15, -2, -41, 34, 8, -6, 9, -23, 16, -14, -20, 18, 13, -4, -2, -2, 4, -15, -2, -28, 32, -20, 1, 7, 8, -3, -18, 1, 1, -20, 18, 13, -4, -2, -2, 4, -15, -2, -27, 19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -35, 18, 13, -4, -2, -2, 4, -15 };

    // Rebuilds an encoded string from the data table.
    public static String decode(int first, int offset, int length) {
        // Emits length + 17 bytes. The first is 31 * first + 80, and each next one adds
        // data[index] + 1, where index is pre-incremented so reads start at data[offset + 5]. For
        // example, first 0, offset 0 and length 0 give 17 bytes starting at 80, using data[5] to
        // data[20]. The result is an interned Latin-1 string.
        int size = length + 17;
        int index = offset + 4;
        int value = first * 31 + 80;
        byte[] chars = new byte[size];
        int pos = 0;

        while (true) {
            int next = pos + 1;
            chars[pos] = (byte) value;
            if (next == size) {
                return new String(chars, 0).intern();
            }
            value = value + data[++index] + 1;
            pos = next;
        }
    }
}
