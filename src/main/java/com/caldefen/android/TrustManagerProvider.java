/*
 * Factory that picks a trust manager by platform level. Android 7.0 (API 24, N) and newer get
 * PinningTrustManager; older releases get PinnedTrustManager. Each factory method has a form with
 * and without a host to pin.
 */
package com.caldefen.android;

import android.os.Build;

import javax.net.ssl.X509TrustManager;

public final class TrustManagerProvider {

    /**
     * Bytes read by decodeString; several entries are also passed as its arguments.
     */
    public static final byte[] encodedStrings = {69, 3, 89, 73, -17, -3, 58, -77, 6, 1, -25, 70, -56, -18, 5, -19, -2, 1, 0, 49, -74, 9, -3, -23, -2, 8, 50, -69, 4, -20, 65, -75, -3, -8, -3, -6, 2, 7, -18, 8, -11, -3, -18, 63, -42, -38, -3, 4, 1, -22, 27, -35, -8, -3, -6, 34, -25, -18, 8, -11, -3, -18, 29, -39, -2, -12, 8, 0, -6, -18, -20, -18, -6, 5, -11, -4, 73, -78, -15, 78, -35, -4, 24, -28, 4, 9, -55, -24, -20, -6, -2, -1, 0, -10, 2, 66, -42, -56, -1, 10, -14, 5, -6, -4, 63, -61, 30, 0, -14, 20, -57, -35, -8, -3, -6, 79, -50, -25, -18, 8, -11, -3, -18, -20, -18, -6, 5, -11, -4, 73, -78, -15, 78, -33, 23, -28, 4, 9, -55, -24, -20, -6, -2, -1, 0, -10, 2, 66, -61, 30, 0, -14, 20, -57, -35, -8, -3, -6, 79, -50, -25, -18, 8, -11, -3, -18};
    public static int offset = 56;
    static {
        byte[] table = encodedStrings;
        decodeString(table[134], table[134] | 96, table[9]).intern();
    }

    public static X509TrustManager createTrustManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            decodeString(encodedStrings[99], offset - 3, encodedStrings[18]).intern();
            return new PinningTrustManager();
        }
        byte[] table = encodedStrings;
        // Entry 18 is 0, so this is decodeString(0, 0, 0): 44 bytes, with index starting at 122
        // and reading entries from 123 onward.
        byte b = table[18];
        decodeString(b, b, b).intern();
        return new PinnedTrustManager();
    }

    public static X509TrustManager createTrustManagerFor(String host) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            decodeString(encodedStrings[99], offset - 3, encodedStrings[18]).intern();
            return new PinningTrustManager(host);
        }
        byte[] table = encodedStrings;
        byte b = table[18];
        decodeString(b, b, b).intern();
        return new PinnedTrustManager(host);
    }

    // Rebuilds a string from the encoded table, starting at the given offset
    public static String decodeString(int count, int start, int seed) {
        // Produces count + 44 bytes. It starts from seed * 13 + 86; each step subtracts entry
        // index + 1 and then 5, with index starting at 122 - start. Each store truncates the int
        // to a byte, and each byte becomes a char with a zero high byte.
        int value = seed * 13;
        value += 86;
        byte[] bytes = new byte[(count + 44)];
        int index = 122 - start;
        byte b;
        int pos = -1;
        while (true) {
            int next = pos + 1;
            b = (byte) value;
            bytes[next] = b;
            if (next == bytes.length - 1) {
                break;
            }
            value = (value - encodedStrings[index + 1]) - 5;
            index++;
            pos = next;
        }
        return new String(bytes, 0);
    }
}
