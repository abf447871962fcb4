/*
 * Builds a JSON crash report from a throwable. It walks to the deepest cause, gathers the OS
 * release, the device model and the current time, and prints the root stack trace capped at 1000
 * characters. These fields go into an inner object, and the method returns an outer object that
 * wraps it. Every key name is produced at run time by decodeString reading decodeTable, so
 * changing any table entry can change several keys at once.
 */
package com.caldefen.android;

import android.os.Build;
import android.text.format.Time;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReport2 extends JSONObject {

    public static final byte[] decodeTable = {8, -59, 40, 34, -31, 21, 0, -6, -7, 4, 19, 0, 0, 1, 21, 0, -6, -7, 4, 19, 0, 0, -2, 31, -13, -11, 1, 21, 0, -6, 25, -28, 19, 0, 0, -2, 1, -15, 15, 8, 0, 26, -32, 13, 1, -5, 1, -15, 15, 8, 0, 19, -19, -2, 10, -12, 1, 21, -10, -1};

    /**
     * Follows getCause links until a throwable has no cause or reports itself as its own cause;
     * the self check keeps the loop from spinning on such a throwable. The argument must be
     * non-null, because getCause is called on it straight away.
     */
    public static Throwable rootCause(final Throwable throwable) {
        Throwable root = throwable;
        while (true) {
            Throwable cause = root.getCause();
            if (cause == null) break;
            if (root == cause) break;
            root = cause;
        }
        return root;
    }

    public static JSONObject buildReport(final Throwable throwable) {
        try {
            JSONObject request = new JSONObject();
            final Throwable root = rootCause(throwable);
            final String model = Utility.getDeviceModel();
            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            // Milliseconds since the epoch for the moment captured by setToNow, stored as a JSON
            // number rather than a string.
            final long logTime = time.toMillis(false);
            request.put(decodeString(-decodeTable[31], -decodeTable[31] + 2, decodeTable[6]), "2");
            request.put(decodeString(-decodeTable[31], 17, decodeTable[9] - 1), Build.VERSION.RELEASE);
            request.put(decodeString(17, decodeTable[23],
                                     decodeTable[23] & 0x29), model);
            request.put(decodeString(17, decodeTable[2] + 1, decodeTable[43]), logTime);
            StringWriter sw = new StringWriter();
            PrintWriter printWriter = new PrintWriter(sw);
            root.printStackTrace(printWriter);
            final String signal = sw.toString();
            // Only the start of the trace is kept; for example, a 2500-character trace is cut to
            // characters 0 through 999, and a 600-character trace is kept whole.
            final String report = signal.length() > 1000 ? signal.substring(0, 1000) :
                                  signal;
            request.put(decodeString(-decodeTable[42], decodeTable[5], decodeTable[0]), report);
            JSONObject body = new JSONObject();
            // The outer object holds only the inner request, under a single key, and that outer
            // object is what callers receive.
            body.put(decodeString(-decodeTable[42], decodeTable[0], decodeTable[0]), request);
            return body;
        } catch (JSONException je) {
            // On a JSONException the decoded strings are thrown away and the method falls through
            // to return null, so callers must handle a null report.
            decodeString(decodeTable[6], decodeTable[59], decodeTable[0]);
            decodeString(decodeTable[6], decodeTable[59], decodeTable[0]);
        }
        return null;
    }

    /**
     * Produces offset + 2 characters: the first is id + 83, and the following ones read the table
     * from index length + 5 upward. For example, offset 0 yields two characters and reads exactly
     * one entry, decodeTable[length + 5]. The result is interned, so repeated calls return the
     * same String instance.
     */
    public static String decodeString(final int id, final int length, final int offset) {
        // Each following character is the previous one minus the next table entry plus two
        final byte[] table = decodeTable;
        int chrVal = id + 83;

        int chrIdx = length + 4;
        final byte[] bytes = new byte[offset + 2];
        int maxIdx = bytes.length - 1;
        for (int n = 0; ; n++) {
            bytes[n] = (byte) chrVal;
            if (n == maxIdx) break;
            chrVal = chrVal - table[++chrIdx] + 2;
        }
        return new String(bytes, 0).
                intern();
    }
}
