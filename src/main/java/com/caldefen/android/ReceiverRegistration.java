/*
 * Record pairing a BroadcastReceiver with the IntentFilter it was registered under, plus a
 * registered flag; toString joins decoded label text with both objects.
 */
package com.caldefen.android;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRegistration {
    public final IntentFilter filter;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean registered;
    public final BroadcastReceiver receiver;

    /**
     * Bytes read by decodeString; entries 7, 13 and 18 are also passed as its arguments.
     */
    public static final byte[] encodedStrings = {13, -17, -17, -124, -62, 5, 5, 0, 23, -5, 61, -11, 10, 6, 4, -5, 25, -5, -1};

    public ReceiverRegistration(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
        this.filter = intentFilter;
        this.receiver = broadcastReceiver;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(decodeString(43, encodedStrings[7], encodedStrings[13]).intern());
        sb.append(this.receiver);
        sb.append(decodeString(93, -encodedStrings[18], encodedStrings[18]).intern());
        sb.append(this.filter);
        sb.append(decodeString(encodedStrings[7], encodedStrings[7] | 8, encodedStrings[7] | 8 | 6).intern());
        return sb.toString();
    }

    // Rebuilds a string from the encoded table, starting at the given offset
    public static String decodeString(int seed, int size, int start) {
        // Produces 9 - size bytes. It starts from 125 - seed; each next byte is the previous one
        // minus encodedStrings[index] plus 8, with index advanced first from start + 4. The first
        // toString call, with size 0 and start 6, gives 9 bytes read from entries 11 through 18.
        int index = start + 4;
        int length = 9 - size;
        int value = 125 - seed;
        byte[] bytes = new byte[length];
        int last = bytes.length - 1;
        byte b;
        int pos = 0;
        while (true) {
            index++;
            b = (byte) value;
            bytes[pos] = b;
            if (pos == last) {
                break;
            }
            value = (b - encodedStrings[index]) + 8;
            pos++;
        }
        return new String(bytes, 0);
    }
}
