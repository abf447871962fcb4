/*
 * Handles an uncaught exception by building a crash report from the throwable through CrashReport2
 * and passing its text, with the stored Context, to the web service's saveStacktrace. It then logs
 * the throwable's message through EngineConfig.listener. Before and between these two calls it
 * produces several strings with decodeString, and their results are discarded. Apart from the two
 * fields set by the constructor, the handler keeps no state of its own.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Mutable and static, so a change here changes the arguments derived from it in every handler
     * instance; with 255, masking returns the mask's own low eight bits.
     */
    public static int flagMask = 255;
    public static final byte[] encodedTable = {19, 94, -47, 98, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5,
            -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -20, -44, 77, -18, 6, -6, -2, -3, -76,
            -5, -5, -5, -5, -5, -5, -5, -5, 8, -31, 30, 25, 15, -7, -19, -74, 8, -5, -5, -5, -5, -5, -5, -5, -5, 15, 5,
            -18, -9, -2, -47, -31, -7, 25, -22, -3, 3, -25, 9, -8, -20, 13, 8, -1, -18, -11, -3};
    public VTrackWebService webService;
    public Context context;

    public CrashReportHandler(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        byte[] table = encodedTable;
        // Log text is decoded and built here but never written out.
        decodeString(table[90] + 1, table[0], table[90] + 1).intern();
        // With the default flagMask of 255 this gives 255 & 0x29 = 41.
        int startKey = flagMask & 0x29;
        int base = table[90] + 1;
        decodeString(startKey, base, base).intern();
        decodeString(table[90] + 1, table[0], table[90] + 1).intern();
        new StringBuilder().append(decodeString(-table[60], flagMask & 0x1b, -table[44]).intern()).append(thread.getName());
        // If building or saving the report throws, the listener log call below is not reached.
        this.webService.saveStacktrace(CrashReport2.buildReport(throwable).toString(), this.context);
        decodeString(table[90] + 1, table[0], table[90] + 1).intern();
        // 255 & 0x14b keeps only the low byte 0x4b, so this is 75 with the default flagMask.
        int doneKey = flagMask & 0x14b;
        int doneBase = table[90] + 1;
        decodeString(doneKey, doneBase, doneBase | 0x29).intern();
        // getMessage can be null for exceptions built without a message, and that value is passed
        // to the listener unchanged.
        EngineConfig.listener.log(EngineConfig.cachedPackageName, throwable.getMessage(), true);
    }

    // Rebuilds a string by walking encodedTable and applying each entry as a step to the running value.
    public static String decodeString(int offset, int lengthKey, int seed) {
        // lengthKey must be below 35: at 35 the array is empty and the first write fails, and
        // above 35 the array size is negative.
        int length = 35 - lengthKey;
        byte[] table = encodedTable;
        int value = 86 - seed;
        // position is advanced before each step is read, so the first step comes from table[79 -
        // offset] and the call reads length - 1 entries from there.
        int position = 78 - offset;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 0;
        while (true) {
            out[index] = (byte) value;
            position++;
            int next = index + 1;
            if (index == last) {
                // The one-byte String constructor with a high byte of 0 maps each byte to the char
                // of the same unsigned value, with no charset involved.
                return new String(out, 0);
            }
            // The running value can leave the byte range; the cast when it is stored keeps only
            // its low eight bits, so it wraps.
            value = value + table[position] + 5;
            index = next;
        }
    }
}
