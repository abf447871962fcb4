/*
 * Converts a string to bytes using a charset whose name is rebuilt by decode from the static
 * table. Both error messages are rebuilt the same way.
 */
package com.caldefen.android;

import java.io.UnsupportedEncodingException;

@Deprecated
public final class StringBytes
{
    public static final byte[] data;
    
    /**
     * Null input throws IllegalArgumentException, and an unsupported charset becomes an Error, so
     * callers never handle a checked exception.
     */
    public static byte[] toBytes(String intern) {
        if (intern == null)
            throw new IllegalArgumentException(decode(data[9], -data[58], data[47]).intern());
        
        try {
            return intern.getBytes(decode(-data[17], 25, data[9]).intern());
        }
        catch (UnsupportedEncodingException e) {
            throw new Error(decode(data[28] + 1, data[9], data[25]).intern());
        }
    }
    
    // Rebuilds a string from the encoded byte table.
    public static String decode(int n, int n2, final int n3) {
        // The first byte is 85 - n3, the length is 33 - n2, and reading starts at index 43 - n.
        // Each later byte subtracts the entry plus 3. For example, n2=30 gives three bytes, read
        // from data[43-n] and data[44-n].
        int n4 = 43 - n;
        int n6 = 85 - n3;
        n2 = 33 - n2;
        final byte[] data = StringBytes.data;
        final byte[] array = new byte[n2];
        int i = -1;
        final int n5 = n2 - 1;
        while (true) {
            ++i;
            array[i] = (byte)n6;
            if (i == n5) {
                break;
            }
            n6 = n6 - data[n4] - 3;
            ++n4;
        }
        
        return new String(array, 0);
    }
    
    static {
        data = new byte[] { 89, -13, -97, -10, -47, -3, 1, 42, -44, 0, 1, -12, -9, 81, -85, 10, -15, -7, 9, -12, 10, -17, 80, -36, -21, 13, -9, -3, 38, -86, -5, 2, -3, -2, -6, -5, -1, 35, -23, -21, 13, -9, -3, -20, -20, 14, -15, 5, -18, 12, -16, 79, -80, 9, -27, 86, -81, -4, -8, 81, -69, -6, 66, -81, -10, 6, -3 };
    }
}
