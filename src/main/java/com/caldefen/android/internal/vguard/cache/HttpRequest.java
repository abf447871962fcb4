/*
 * Holds one queued request as public mutable fields: a numeric code, a type string that selects
 * how it is sent, the payload, a timestamp and a retry count.
 */
package com.caldefen.android.internal.vguard.cache;

public final class HttpRequest {
    public int code;
    public String type;
    public String data;
    public long timestamp;
    public int retryCount;

    public HttpRequest() {
    }

    public HttpRequest(int code, String type, String data,
                       long timestamp, int retryCount) {
        this.code = code;
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    /**
     * Leaves code and timestamp at their default of zero.
     */
    public HttpRequest(String type, String data, int retryCount) {
        this.type = type;
        this.data = data;
        this.retryCount = retryCount;
    }

    /**
     * Method a queued request is sent with; its index is what the queue stores.
     */
    public enum HttpMethod {
        /**
         * POST is the only constant, with index 1.
         */
        POST(1);

        private final int index;

        HttpMethod(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
