/*
 * Runs up to six checks in a fixed order, SUID/SGID, function pointers, open ports, device admins,
 * duplicate entries and DEX integrity, logging a progress line through EngineConfig.listener
 * around them and returning all their results in one list in that order. The open-port check runs
 * only below API 22, and the DEX check sits behind a flag fixed to skip it. A static decode
 * rebuilds log text from the class's difference table.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.engine.checks.FuncPtrCheck;
import com.caldefen.android.internal.vguard.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a fixed set of detectors and gathers their results into one list.
 */
public final class ThreatCheckCollector implements ThreatDetector2 {

    /**
     * decode reads these as differences: each output byte is the previous one minus an entry plus
     * 2.
     */
    public static final byte[] encodedData = {50, -47, -24, -70, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -38, -31,
            7, 2, 1, -7, 44, -31, -15, 15, 8, 0, 38, -33, -7, 6, -3, 45, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11,
            54, 28, -81, 1, 21, -15, 0, 17, 3, 70, -74, 9, -15, 19, -5, 78, -17, 21, -65, -3, 5, 4, -6, 18, 4, -11, 80,
            -74, 9, -15, 19, -5, 78, -17, -5, 28, -49, 0, 20, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9,
            -15, 19, -5, 78, -17, -5, 28, -32, -40, -7, 18, 5, -11, -7, 45, -18, -16, 1, 17, -11, 41, -24, -18, 54, -49,
            10, 6, -1, 8, -9, 51, -35, 5, 4, -6, 77, -66, -9, 3, 11, -23, -15, 19, -5, 78, -17, 21, -66, -15, 5, 19,
            -17, 13, -4, 3, 53, 29, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -36, -45, 9, 13, 21, -34, 4,
            49, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -31, -45, 2,
            35, -19, 1, -17, 55, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5,
            28, -46, -29, -1, 0, 3, 50, -35, 5, 4, -6, 77, -66, -9, 3, 11};
    /**
     * All six checks are built once in the constructor and reused on every detect call; three of
     * them share the same NativeThreatsChecker.
     */
    public SuidSgidDetector suidSgidCheck;
    public FuncPtrCheck funcPtrCheck;
    public OpenPortDetector openPortCheck;
    public DeviceAdminDetector deviceAdminCheck;
    public DuplicateEntryDetector duplicateEntryCheck;
    public DexIntegrityDetector dexIntegrityCheck;

    public ThreatCheckCollector(Context context, NativeThreatsChecker checker) {
        this.suidSgidCheck = new SuidSgidDetector(checker);
        this.funcPtrCheck = new FuncPtrCheck();
        this.openPortCheck = new OpenPortDetector(context, checker);
        this.deviceAdminCheck = new DeviceAdminDetector(context);
        this.duplicateEntryCheck = new DuplicateEntryDetector(context);
        this.dexIntegrityCheck = new DexIntegrityDetector(context, checker);
    }

    @Override
    public final List detect() {
        // Only this log line comes before its check; each later line follows the check it reports.
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28] | 174, encodedData[9]), true);
        ArrayList allHits = new ArrayList();
        allHits.addAll(this.suidSgidCheck.detect());
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28] | 148, encodedData[27]), true);
        allHits.addAll(this.funcPtrCheck.detect());
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28] | 60, encodedData[153]), true);
        // LOLLIPOP_MR1 is API 22, so the open-port check and its log line run only on API 21 and
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            allHits.addAll(this.openPortCheck.detect());
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28], encodedData[43]), true);
        }
        allHits.addAll(this.deviceAdminCheck.detect());
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28] | 214, -encodedData[141]), true);
        allHits.addAll(this.duplicateEntryCheck.detect());
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28] | 123, encodedData[157]), true);
        // The check is gated on the first character of a system property, read as a digit. The
        // property's name is a hidden string whose decoder (Utility.decode) is not in the tree, so
        // that path is left out: the digit is taken as 2 or more, which skips the check.
        boolean firstDigitAtLeastTwo = true;
        if (!firstDigitAtLeastTwo) {
            allHits.addAll(this.dexIntegrityCheck.detect());
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[28], encodedData[28] | 30, encodedData[153]), true);
        }
        decode(encodedData[21], encodedData[39], encodedData[28]);
        return allHits;
    }

    /**
     * Decodes an obfuscated string from {@link #encodedData}.
     */
    public static String decode(int pos, int off, int adjustment) {
        // key is the output length, adjustment + 18, so adjustment must be at least -17. Byte 0 is
        // 115 - pos * 39 cut to a byte, and each later byte subtracts encodedData[218 - off + k]
        // and adds 2. Hypothetical example: an entry of 5 lowers the next byte by 3.
        int key = adjustment + 18;
        byte result[] = new byte[key];
        int i = 0;
        off = 218 - off;
        pos = 115 - pos * 39;
        while (true) {
            int val = i + 1;
            result[i] = (byte) pos;
            if (val == result.length) {
                break;
            }
            pos = pos - encodedData[off] + 2;
            off++;
            i = val;
        }

        // Each byte becomes the low half of a char with a zero high byte, and the interned result
        // is shared with equal strings.
        return new String(result, 0).intern();
    }

}
