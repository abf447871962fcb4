/*
 * Runnable that rebuilds two strings from the static byte table through decode and then reopens a
 * VKSecureEditText's popup with the field's current caps-lock state. Unlike the conditional
 * variant, it checks nothing and leaves the pending flag alone.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class SecureTextUpdater implements Runnable
{
    public static final byte[] data;
    public VKSecureEditText editText;
    
    public SecureTextUpdater(final VKSecureEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public final void run() {
        final byte[] data = SecureTextUpdater.data;
        // the decoded strings are interned but not used
        decode(data[9], data[51], data[18]).intern();
        final byte b1 = data[18];
        decode(b1, b1 | 0x2f, data[9]).intern();
        final VKSecureEditText editText = this.editText;
        VKSecureEditText.showPopup(editText, VKSecureEditText.getCapsLockState(editText));
    }
    
    // Rebuilds a string from the encoded byte table.
    public static String decode(int n, int n2, int n3) {
        // The index moves forward before each read, so the first entry used is n2 + 5. The output
        // length is 4*n3 + 49 and the first byte is 115 - 16n. Each later byte subtracts the entry
        // plus 5. For example, n3=0 gives 49 bytes and reads data[n2+5] through data[n2+52].
        n2 += 4;
        int n4 = 115 - n * 16;
        final byte[] data = SecureTextUpdater.data;
        final byte[] array = new byte[n3 * 4 + 49];
        int i = 0;
        final int n5 = n3 * 4 + 49 - 1;
        while (true) {
            array[i] = (byte)n4;
            if (i == n5) {
                break;
            }
            ++n2;
            n4 = n4 - data[n2] - 5;
            ++i;
        }
        return new String(array, 0);
    }
    
    static {
        data =
        new byte[] { 111, 8, 125, 74, -17, -3, 58, -77, 6, 1, -25, 70, -56, -18, 5, -19, -2, 1, 0, 49, -74, 9, -3, -23, -2, 8, 50, -66, 1, -25, 18, -18, 9, -22, 9, 49, -45, 6, -13, -23, -3, -23, -2, 8, 27, -36, -10, -16, 27, -22, -24, -1, 6, -12, -13, 31, -23, -3, -23, -2, 8, 21, -31, -25, 18, -18, 9, -22, 9, 63, -84, -4, 38, -49, -4, 3, -8, -3, -19, -2, 12, -24, 6, -11, -4, 38, -42, 2, -18, 2, -3, -4, 63, -73, -6, -12, 6, -29, 84, -22, -9, 0, -66, -11 };
    }
}
