/*
 * Records an uncaught exception as a stack trace. CrashReport2.buildReport turns the throwable
 * into a report, and its string form is passed with the application context to a new
 * VTrackWebService for saving. The labels come from this class's own decodeString and
 * encodedStrings table. Unlike the decoder next to CrashHandler, it counts its start position down
 * from 57 and subtracts each table entry instead of adding it.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class ErrorHandler2 implements Thread.UncaughtExceptionHandler {
    public VGuardImpl service;
    public ErrorHandler2(VGuardImpl service) {
        this.service = service;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        byte[] encoded = encodedStrings;
        decodeString(encoded[16], encoded[16] | 0x30, -encoded[5]).intern();
        decodeString(encoded[9] - 1, encoded[13] + 1, -encoded[5]).intern();
        decodeString(encoded[16], encoded[16] | 0x30, -encoded[5]).intern();
        new StringBuilder().append(decodeString(encoded[13] + 1, encoded[14], encoded[14] | 0x20).intern()).append(thread.getName());
        new VTrackWebService().saveStacktrace(CrashReport2.buildReport(throwable).toString(), VGuardImpl.getAppContext());
        decodeString(encoded[16], encoded[16] | 0x30, -encoded[5]).intern();
        decodeString(encoded[9] - 1, -encoded[5], encoded[13] + 1).intern();
    }

    public static final byte[] encodedStrings = {
            120, -105, 43, -90, 20, -41, 25, -12, 19, 28, -15, -8, 18, -1, 7, -8, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, -15, -5, 18, 9, 2, 47, 31, 20, 44, -77, 18, -6, 6, 2, 3, 76, 5, 5, 5, 5, 5, 5, 5, 5, -8, 31, -30, -25, -15, 7, 19, 74, -8, 5, 5, 5, 5, 5, 5, 5, 5
    };

    /**
     * Returns length + 8 chars. The first char is seed + 45, and each later char is the previous
     * one minus encoded[position] plus 5. position starts at 57 - offset and moves up one per
     * char, so a larger offset starts the read earlier in the table. For example, length 2 yields
     * 10 chars built from 9 table entries.
     */
    public static String decodeString(int length, int offset, int seed) {
        int position = 57 - offset;
        int size = length + 8;
        byte[] encoded = encodedStrings;
        int current = seed + 45;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int i = 0;
        while (true) {
            decoded[i] = (byte) current;
            int next = i + 1;
            if (i == last) {
                // hibyte 0 maps each stored byte to a char in the range 0 to 255.
                return new String(decoded, 0);
            }
            // Table bytes are signed, so a negative delta raises the next value. The sum is cut to
            // 8 bits only when it is stored into decoded.
            byte delta = encoded[position];
            position++;
            current = current - delta + 5;
            i = next;
        }
    }
}
