/*
 * Runs a native function-pointer validation as a threat check. detect logs a message through the
 * engine listener, calls the native method, then returns the results list.
 */
package com.caldefen.android.internal.vguard.engine.checks;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.ThreatDetector2;

import java.util.ArrayList;
import java.util.List;

public final class FuncPtrCheck
        implements ThreatDetector2 {
    /**
     * detect returns this same instance on every call and never clears it, so any entries
     * accumulate across calls.
     */
    public final ArrayList results = new ArrayList();

    public final native void validateFunctionPointer();

    @Override
    public final List detect() {
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(0, 1, 1).intern(), true);
        validateFunctionPointer();
        decodeString(1, 0, 0).intern();
        return this.results;
    }

    public static final byte[] encodedTable = new byte[] {
            1, 35, -23, 103, -13, 1, 16, -75,
            79, -4, 20, -14, 10, -73, 22, 10,
            -23, 41, 50, -4, -8, -16, 39, 1,
            -44, 40, 0, 1, 11, -22, -16, 41,
            50, -4, -8, -16, 39, 1, -79, 70,
            8, 0, 1, 11, -72, 71, 20, 0,
            -14, 22, -8, 9, 2, -48, -24
    };

    // Decodes an obfuscated string from the encoded table.
    public static String decodeString(int start, int offset, int size) {
        byte[] _encodedTable = encodedTable;
        byte[] value = null;
        // Each next byte is the previous one plus the table entry minus 3, starting at 0x73 -
        // 0x27*start. The length is 27 - size, and idx advances before each read, so the first
        // entry used is 29 - 25*offset. The two calls in detect read indices 4–28 and 29–54.
        int i, ch = 0x73 - (0x27 * start);
        int length = 0x1b - size;
        int idx = 0x1c - (offset * 0x19);
        value = new byte[length];
        i = 0;
        while (true) {
            value[i] = (byte) ch;
            idx++;
            if (i == length - 1) {
                break;
            }
            ch = ch + _encodedTable[idx] + -0x3;
            i++;
        }

        String obj = new String(value, 0);
        return obj;
    }
}
