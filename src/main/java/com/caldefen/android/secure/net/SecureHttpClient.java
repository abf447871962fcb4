/*
 * Subclass of Apache DefaultHttpClient whose connection manager serves port 80 with plain sockets
 * and port 443 with a StrictSSLSocketFactory. That factory uses the strict hostname verifier.
 * Scheme names come from decodeString at runtime. SingleClientConnManager holds a single
 * connection, so a client instance handles one request at a time.
 */
package com.caldefen.android.secure.net;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

public class SecureHttpClient extends DefaultHttpClient {

    public static final byte[] encodedTable = new byte[] {
            0, -52, -71, -38, 13,
            -1, -62, 73, -10, -5,
            21, -74, 52, 14, -9,
            15, -2, -5, -4, -53,
            70, -13, -1, 19, -2,
            -12, -54, 65, -8, 16,
            -69, 38, 19, -1, 19,
            -2, -12, -28, 45, 1,
            -3, -44, 42, -2, -3,
            10, 7, 13, 1, -3,
            4, 13, 1, -3
    };

    public SecureHttpClient() {}

    public SecureHttpClient(HttpParams params) {
        super(params);
    }

    // Decodes an obfuscated string from the encoded table.
    public static String decodeString(int offset, int start, int size) {
        byte[] _encodedTable = encodedTable;
        byte[] value = null;
        // Each next byte is the previous one plus the table entry minus 1, starting at 0x63 +
        // 5*start. The length is 44 - size and the first entry read is 51 - offset. The three call
        // sites read indices 51–53, 47–50 and 4–46, covering every entry after index 3.
        int i, ch = 0x63 + (0x5 * start);
        int length = 0x2C - size;
        int idx = 0x32 - offset;
        value = new byte[length];
        i = 0;
        while (true) {
            idx++;
            value[i] = (byte) ch;
            if (i == length - 1) {
                break;
            }
            ch = ch + _encodedTable[idx] + -0x1;
            i++;
        }

        String obj = new String(value, 0);
        return obj;
    }

    public static StrictSSLSocketFactory createStrictSocketFactory() {
        StrictSSLSocketFactory factory = null;
        try {
            // If this constructor throws, the catch only builds decoded strings and the method
            // returns null.
            factory = new StrictSSLSocketFactory();
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return factory;
        } catch (Exception e) {
            decodeString(0x2F, 0x0, 0x0).intern();
            decodeString(0x2F, 0x0, 0x0).intern();
        }
        return factory;
    }

    @Override
    public ClientConnectionManager createClientConnectionManager() {
        // DefaultHttpClient calls this lazily when it first needs a connection manager, so each
        // client builds its registry and strict factory once.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme(decodeString(0, 1, 40).intern(), PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme(decodeString(4, 1, 39).intern(), createStrictSocketFactory(), 443));
        return new SingleClientConnManager(getParams(), registry);
    }

}
