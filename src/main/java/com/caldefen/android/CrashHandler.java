/*
 * Saves an uncaught exception as a stack-trace report. CrashReport2.buildReport turns the
 * throwable into a report, and its string form goes with the application context from VGuardImpl
 * to a new VTrackWebService through saveStacktrace. The text pieces are built by decodeString. It
 * expands runs of the static encodedStrings table into strings, so its results depend only on its
 * arguments and that table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final byte[] encodedStrings = {94, 95, -45, -42, -20, 41, -25, 12, -19, -28, 15, 8, -18, 1, -7, 8, -5,
            -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5,
            -5, -5, -5, -5, -5, -5, 15, 5, -18, -9, -2, -47, -31, -20, -44, 77, -18, 6, -6, -2, -3, -76, -5, -5, -5, -5,
            -5, -5, -5, -5, 8, -31, 30, 25, 15, -7, -19, -74, 8, -5, -5, -5, -5, -5, -5, -5, -5};
    public VGuardImpl service;

    public CrashHandler(VGuardImpl service) {
        this.service = service;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        byte[] encoded = encodedStrings;
        int index = -encoded[13];
        decodeString(encoded[51], index, index + 1).intern();
        decodeString(27, 52, encoded[13] - 1).intern();
        decodeString(encoded[51], index, index + 1).intern();
        new StringBuilder().append(decodeString(encoded[13] - 1, -encoded[2], -encoded[54]).intern()).append(thread.getName());
        // The report comes from the throwable alone, so the thread's name appears only in the text
        // built just before this call.
        new VTrackWebService().saveStacktrace(CrashReport2.buildReport(throwable).toString(), VGuardImpl.getAppContext());
        decodeString(encoded[51], index, index + 1).intern();
        decodeString(27, 11, encoded[5]).intern();
    }

    /**
     * Returns length + 8 chars. The first char is 86 - seed, and each next char is the previous
     * one plus encoded[position] plus 5. position is moved forward before each read, so reads
     * begin at offset + 5. For example, length 0 gives 8 chars built from the seven entries
     * offset+5 through offset+11.
     */
    public static String decodeString(int length, int offset, int seed) {
        int size = length + 8;
        byte[] encoded = encodedStrings;
        int current = 86 - seed;
        int position = offset + 4;
        byte[] decoded = new byte[size];
        int i = -1;
        int last = size - 1;
        while (true) {
            i++;
            decoded[i] = (byte) current;
            position++;
            if (i == last) {
                // The deprecated String(byte[], int hibyte) constructor with 0 turns each byte b
                // into char (b & 0xff), so values wrapped by the byte cast stay in 0 to 255.
                return new String(decoded, 0);
            }
            current = current + encoded[position] + 5;
        }
    }
}
