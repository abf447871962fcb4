package com.caldefen.android.secure.net;

import java.util.List;
import java.util.Map;

/**
 * Reply of a SecureHttpUrlConnection request: status code, header fields and body bytes (null when
 * the server sent no body).
 */
public class Response {
    public int responseCode;
    public Map<String, List<String>> headers;
    public byte[] response;
}
