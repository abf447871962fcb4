/*
 * Completion callback that sends an intent through VGuardImpl only when the result carries an
 * error, with the action and extra built by decode. Without an error it only reads the first
 * entry's fileName and sends nothing. The public mutable shift field feeds the offset and length
 * arguments of several decode calls.
 */
package com.caldefen.android;

import android.content.Intent;

/**
 * Callback that sends an intent through {@link VGuardImpl} when the callback result
 * carries a failed result.
 */
public final class ServiceLauncher implements ActionCallback {

    /**
     * With shift at 7, shift | 0x20 is the offset 39, and shift + 5 is the length 12, which gives
     * a 15-byte string; changing shift alters both.
     */
    public static int shift = 7;
    public static final byte[] encodedBytes = {0, -128, 124, -59, -14, -3, -9, 5, -10, 22, -17, 13, 69, -76, -3, 14, -3, -1, 1, 11,
            6, -20, 75, -51, -13, 10, -14, 3, 6, 5, 54, -72, 15, -14, 20, -17, 14, 54, -63, 8, -14, 0, 18, -6, 2, 15,
            -46, 20, -17, 14, 23, -20, -13, 13, -6, 2, -13, 11, 6, -20, 75, -51, -13, 10, -14, 3, 6, 5, 54, -72, 15,
            -14, 20, -17, 14, 54, -69, -1, 19, -19, -1, 2, -76, -3, 14, -3, -1, 1};

    public VGuardImpl appContext;

    public ServiceLauncher(VGuardImpl appContext){
        this.appContext = appContext;
    }

    @Override
    public final void onComplete(CallbackResult promise) {
        // Only the error branch builds and sends the intent, and it returns before the entries
        // list is touched.
        if (promise.error != null) {
            byte[] base = encodedBytes;
            decode(base[15], 27, shift | 0x20);
            decode(base[15], 27, shift | 0x20);
            byte actionKey = base[18];
            Intent intent = new Intent(decode(actionKey, actionKey | 0x2a, -base[23]));
            byte extraKey = base[0];
            intent.putExtra(decode(extraKey, extraKey | 0x2b, base[11]), decode(shift + 5, 35, base[17]));
            VGuardImpl.sendIntent(appContext, intent);
            return;
        }

        byte[] base = encodedBytes;
        decode(base[15], 27, shift | 0x20);
        // An empty entries list throws here, and its first element must be a ResultItem.
        new StringBuilder().append(((ResultItem) promise.entries.get(0)).fileName).append(decode(base[34], base[0], -base[13]));
    }

    // Decodes a string from the encoded table.
    public static String decode (int len, int key, int off) {
        byte[] base = encodedBytes;
        // Reads begin at off + 6 because off1 advances before each step. The first byte is 2 * key
        // + 32, and each later byte subtracts the next entry. The result has 27 - len bytes, so
        // len must be below 27.
        int key1 = 2 * key + 32;
        int off1 = 5 + off;
        int len1 = 27 - len;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        while (true) {
            off1++;
            buffer[bufferOffset++] = (byte) key1;
            if (bufferOffset == len1) {
                break;
            }
            key1 = key1 - base[off1];
        }
        return new String(buffer, 0).intern();
    }
}
