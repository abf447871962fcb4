/*
 * Uncaught-exception handler that builds a crash report from the throwable with CrashReport2,
 * passes the report text to the web service's saveStacktrace together with the stored Context, and
 * then logs the throwable's message through EngineConfig.listener. The strings it decodes along
 * the way are discarded. Its decodeString walks its own encodedTable, and its rules for the start
 * position and the step differ from those in the other handler.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashStacktraceHandler implements Thread.UncaughtExceptionHandler {
    public static final byte[] encodedTable = {76, 81, -121, -81, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 20, 44, -77, 18, -6, 6, 2, 3, 76, 5, 5, 5, 5, 5, 5, 5, 5, -8, 31, -30,
            -25, -15, 7, 19, 74, -8, 5, 5, 5, 5, 5, 5, 5, 5, -15, -5, 18, 9, 2, 47, 31, 7, -25, 22, 3, -3, 25, -9, 8,
            20, -13, -8, 1, 18, 11, 3};
    public VTrackWebService webService;
    public Context context;

    public CrashStacktraceHandler(VTrackWebService webService, Context applicationContext) {
        this.webService = webService;
        this.context = applicationContext;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        byte[] table = encodedTable;
        // Log text is decoded and built here but never written out.
        decodeString(table[90] - 1, table[61], table[0] - 1).intern();
        int base = table[90] - 1;
        // base | 0x22 sets bits 1 and 5 of base, so the seed can differ from base even when both
        // arguments start from the same table entry.
        decodeString(base, base, base | 0x22).intern();
        decodeString(table[90] - 1, table[61], table[0] - 1).intern();
        StringBuilder sb = new StringBuilder();
        byte nameKey = table[44];
        // The decoded text and the thread name are appended to a builder that is never read.
        sb.append(decodeString(nameKey, nameKey | 0x19, 68).intern()).append(thread.getName());
        // Saving comes before the listener log, so a failure while building or saving the report
        // skips that log.
        this.webService.saveStacktrace(CrashReport2.buildReport(throwable).toString(), this.context);
        decodeString(table[90] - 1, table[61], table[0] - 1).intern();
        int doneKey = table[90] - 1;
        decodeString(41, doneKey, doneKey).intern();
        // The message may be null and is forwarded as is.
        EngineConfig.listener.log(EngineConfig.cachedPackageName, throwable.getMessage(), true);
    }

    // Rebuilds a string by walking encodedTable and applying each entry as a step to the running value.
    public static String decodeString(int seed, int lengthKey, int offset) {
        byte[] table = encodedTable;
        // A lengthKey of 35 or more makes the array empty or its size negative, and the first
        // write then fails.
        int length = 35 - lengthKey;
        // Steps are read before position advances, so the first step is table[offset + 4] and
        // later ones follow in order.
        int position = offset + 4;
        int value = 86 - seed;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 0;
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            byte step = table[position];
            index++;
            position++;
            // Each step is subtracted and 5 is added, and the cast when it is stored wraps the
            // result into one byte.
            value = value - step + 5;
        }
    }
}
