/*
 * Runnable that reopens a VKSecureEditText's popup only while its soft keyboard is showing or a
 * connection is pending. When run proceeds, it clears the pending flag and rebuilds two strings
 * from the static table through decode. It then shows the popup with the field's current caps-lock
 * state.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class SecureTextConditionalUpdater implements Runnable
{
    public static final byte[] data;
    public VKSecureEditText editText;
    
    public SecureTextConditionalUpdater(final VKSecureEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public final void run() {
        // When neither condition holds, run leaves the field untouched. The pending flag is
        // cleared only on the path that shows the popup.
        if (!VKSecureEditText.isSoftKeyboardShown(this.editText) && !VKSecureEditText.isConnectionPending(this.editText)) {
            return;
        }
        // Clearing the flag first means a second queued run on the same field exits early, unless
        // the keyboard is showing.
        VKSecureEditText.clearConnectionPending(this.editText, false);
        final byte[] data = SecureTextConditionalUpdater.data;
        // the decoded strings are interned but not used
        final byte b1 = data[23];
        decode(b1, b1, data[38]).intern();
        final byte b2 = data[38];
        decode(b2, b2, data[23]).intern();
        final VKSecureEditText editText = this.editText;
        VKSecureEditText.showPopup(editText, VKSecureEditText.getCapsLockState(editText));
    }
    
    // Rebuilds a string from the encoded byte table.
    public static String decode(final int n, int i, final int n2) {
        // Reading starts at table index i*55+4, the first byte is n2*16+99, and the length is 56 -
        // 7n. For example, n=7 gives seven bytes: 99 followed by six subtractions of data[i*55+4]
        // onward. With n=8 the array is empty and the first store throws.
        i = i * 55 + 4;
        final int n3 = n2 * 16 + 99;
        final byte[] data = SecureTextConditionalUpdater.data;
        final byte[] array = new byte[56 - n * 7];
        int n4 = 0;
        final int n5 = 56 - n * 7 - 1;
        int n6 = n3;
        int n7 = i;
        i = n4;
        while (true) {
            array[i] = (byte)n6;
            if (i == n5) {
                break;
            }
            n6 -= data[n7];
            ++n7;
            ++i;
        }
        // Unlike DeviceFingerprint.decode, this result is not interned here; the callers intern
        // it.
        return new String(array, 0);
    }
    
    static {
        data =
        new byte[] { 16, -22, -41, 85, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 43, -47, 13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 78, -68, -1, -7, 11, -24, 20, 1, 68, -18, 2, 0, -61, -6, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10, -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8, -18, 2, -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4 };
    }
}
