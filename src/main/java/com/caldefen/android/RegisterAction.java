/*
 * Completion callback that stops after decoding when the result has an error. Otherwise it
 * registers targetUrl through the VGuardImpl network helper, records that permissions were
 * requested and sends an intent through VGuardImpl. A registration failure is logged with the
 * troubleshooting id and the exception message instead of propagating. The intent is sent whether
 * registration succeeded or not.
 */
package com.caldefen.android;

import android.content.Intent;

/**
 * Callback that, when the callback result has no failed result, passes {@code targetUrl}
 * to the network helper of {@link VGuardImpl} and then sends an intent.
 */
public final class RegisterAction implements ActionCallback {

    public static final byte[] encodedBytes = {33, 123, -86, -116, 22, -2, 7, -13, 19, 1, -3, -13, -69, 82, -13, 14, -3, -1, -1, 5,
            -14, -69, 83, -18, 21, -17, -1, -56, -12, 82, -13, 7, 3, -14, 3, -68, 65, 13, -10, -68, 83, 1, -19, 17, 2,
            -84, 83, -16, -2, 13, -15, 46, -20, 17, -14, -23, 20, 13, -13, 6, -2, 13, -11, -6, 20, -75, 51, 13, -10, 14,
            -3, -6, -5, -54, 72, -15, 14, -20, 17, -14, -54, 37, -10, -2, 7, -13, 19, 1, -3, -13, -11, -6, 20, -75, 51,
            13, -10, 14, -3, -6, -5, -54, 72, -15, 14, -20, 17, -14, -54, 37, -10, -2, 7, -13, 19, 1, -3, -13, 26, -13,
            -13, 14, 2, -9, 8, 76, 3, -14, 3, 1, -1, 19, 7, 3, -14, 3, -68, 47, 5, -19, -33, 83, -10, -2, 7, -13, 19, 1,
            -3, -13, -69, 70, -5, 8, 3, -7, -1, -68, 67, -2, 20, -2, -14, -1, -42, -26};

    public VGuardImpl appContext;
    public String targetUrl;

    public RegisterAction(VGuardImpl appContext, String targetUrl){
        this.appContext = appContext;
        this.targetUrl = targetUrl;
    }

    @Override
    public final void onComplete(CallbackResult promise) {
        // Any non-null error ends the callback here, so neither registration nor the intent
        // happens.
        if (promise.error != null) {
            byte[] base = encodedBytes;
            decode(-base[73], base[13] - 1, base[0] + 1);
            decode(-base[73], base[13] - 1, base[0] + 1);
            return;
        }

        byte[] base = encodedBytes;
        decode(-base[73], base[13] - 1, base[0] + 1);
        // An empty entries list throws here, before registration, so no intent is sent either.
        new StringBuilder().append(((ResultItem) promise.entries.get(0)).fileName).append(decode(base[9] - 1, base[59], 40));
        decode(-base[73], base[13] - 1, base[0] + 1);
        byte key = base[66];
        decode(key, key | 0x4c, base[9] - 1);

        try {
            VGuardImpl.getNetworkHelper(appContext).register(targetUrl, appContext);
            // This runs only if register returns normally, so a failed registration leaves the
            // permissions flag unchanged.
            VGuardImpl.markPermissionsRequested(appContext, true);
        } catch (Exception e) {
            // The message is a decoded prefix followed by the exception message; a null message
            // appears as the text null.
            EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decode(base[66] - 1, base[9] - 1, -base[62]) + e.getMessage(), true);
        }

        // This runs after the try block, so a registration that threw still produces this intent
        // with the same decoded extra.
        Intent intent = new Intent(decode(-base[2], -base[12], -base[23]));
        byte extraKey = base[66];
        intent.putExtra(decode(-base[2], 41, -base[62]), decode(extraKey, extraKey | 0x4c, base[9] - 1));
        VGuardImpl.sendIntent(appContext, intent);
    }

    // Decodes a string from the encoded table.
    public static String decode (int key, int off, int len) {
        byte[] base = encodedBytes;
        // off1 advances before each read, so entries come from index 131 - off upward. The result
        // has 47 - len bytes: it starts at key + 32, and each later byte adds the next entry. For
        // example, off 40 and len 30 give 17 bytes built from entries 91 to 106.
        int off1 = 130 - off;
        int len1 = 47 - len;
        int key1 = key + 32;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        int lastIndex = len1 - 1;
        while (true) {
            buffer[bufferOffset] = (byte) key1;
            if (bufferOffset == lastIndex) {
                break;
            }
            off1++;
            key1 = key1 + base[off1];
            bufferOffset++;
        }
        return new String(buffer, 0).intern();
    }
}
