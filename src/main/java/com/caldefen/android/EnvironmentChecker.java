/*
 * Decides whether the app is running in an unusual environment by combining five signals: a prefix
 * check on the UID string from Utility, two prefix checks on the external files path, agreement
 * between the package UID, the process UID and this process's ActivityManager entry, and a regex
 * match on the data directory. isInVirtualSpace collects these signals and calls getProcessInfo
 * and checkDataDir for two of them. Every literal it compares against is rebuilt at run time by
 * decode from table. The keys passed to decode are themselves read from table entries or derived
 * from flag.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.File;

public class EnvironmentChecker {
    /**
     * Read by decode calls as flag >>> 1 (137 gives 68) and flag + 5 (142). Because it is public,
     * static and not final, changing it changes the strings those calls produce.
     */
    public static int flag = 137;
    /**
     * Each entry is a signed difference that decode adds to the previous output byte. Many decode
     * keys are also read from entries here, so editing one entry can change the length, start or
     * content of several unrelated strings.
     */
    public static final byte[] table = {
        65,
        50,
        -30,
        -50,
        12,
        -33,
        19,
        19,
        -15,
        13,
        -5,
        9,
        2,
        -23,
        31,
        -13,
        4,
        4,
        -41,
        12,
        -27,
        21,
        11,
        4,
        3,
        -18,
        13,
        -23,
        31,
        -13,
        4,
        4,
        -41,
        -25,
        87,
        -10,
        -3,
        -40,
        70,
        3,
        -3,
        5,
        -15,
        8,
        0,
        -52,
        56,
        10,
        10,
        -7,
        -9,
        21,
        -13,
        1,
        -51,
        3,
        1,
        10,
        74,
        -5,
        -3,
        -40,
        -24,
        3,
        19,
        -2,
        -1,
        11,
        1,
        -13,
        -67,
        72,
        5,
        5,
        -5,
        -67,
        82,
        -13,
        21,
        -10,
        -70,
        75,
        12,
        -81,
        12,
        -29,
        22,
        -1,
        -16,
        16,
        14,
        -6,
        -19,
        36,
        -1,
        -10,
        4,
        16,
        2,
        -40,
        -3,
        -8,
        47,
        2,
        -1,
        5,
        -80,
        50,
        19,
        4,
        10,
        -8,
        8,
        0,
        -67,
        80,
        -11,
        14,
        -6,
        -67,
        80,
        3,
        7,
        -82,
        72,
        11,
        8,
        -5,
        -8,
        -66,
        55,
        -1,
        21,
        -17,
        -49,
        -2,
        7,
        1,
        -2,
        52,
        -44,
        2,
        -2,
        7,
        1,
        -1,
        -25,
        87,
        -10,
        -3,
        -40,
        -24,
        -10,
        -3,
        -66,
        72,
        14,
        -1,
        0,
        -75,
        50,
        19,
        4,
        10,
        -8,
        8,
        0,
        -67,
        47,
        22,
        15,
        -11,
        8,
        0,
        15,
        -54,
        -10,
        -3,
        -34,
        69,
        7,
        -1,
        0,
        10,
        -4,
        15,
        4,
        19,
        -9,
        15,
        -11,
        13,
        7,
        70,
        3,
        -3,
        5,
        -15,
        8,
        0,
        -52,
        56,
        10,
        10,
        -7,
        -9,
        21,
        -13,
        1,
        -51,
        12,
        -36,
        22,
        10,
        7,
        -25,
        31,
        -13,
        4,
        4,
        -19,
        19,
        21,
        -10,
        -44,
        74,
        -5,
        -3,
        -40,
        4,
        -1,
        -10,
        -39,
        -24,
        -67,
        49,
        17,
        2,
        -2,
        -1,
        -4,
        0,
        21,
        -9,
        8,
        1,
        -28,
        19,
        21,
        -10,
        -44,
        4,
        -1,
        -10,
        4,
        16,
        2,
        -81,
        72,
        14,
        -1,
        0,
        -75,
        35,
        36,
        19,
        -9,
        15,
        -11,
        13,
        7,
        -87,
        47,
        22,
        15,
        -11,
        8,
        0,
        15,
        -54,
        17,
        2,
        -2,
        -1,
        -4,
        0,
        21,
        -9,
        8,
        1,
        -23,
        -10,
        -3,
        -8,
        -10,
        -3,
        -66,
        72,
        14,
        -1,
        0,
        -75,
        35,
        47,
        -8,
        16,
        -1,
        -4,
        -3,
        -66,
        49,
        6,
        -49,
        50,
        36,
        -1,
        -10,
        4,
        16,
        2,
        -55,
        -1,
        21,
        -17,
        -63,
        70,
        7,
        11,
        -80,
        75,
        12,
        -81,
        12,
        -36,
        22,
        10,
        7,
        -28,
        19,
        21,
        -10,
        -37,
        49,
        2,
        -2,
        -1,
        -4,
        0,
        21,
        -9,
        8,
        1,
        -35,
        -3,
        -8
    };
    /**
     * Used only by isInVirtualSpace; the static helpers take their Context as a parameter.
     */
    public Context context;

    public EnvironmentChecker(Context context) {
        this.context = context;
    }

    // Matches the app's data directory (or its package name if that cannot be resolved) against a pattern.
    public static Boolean checkDataDir(Context context) {
        // If the package lookup below throws, this package name is what gets matched against the
        // pattern at the end.
        String packageName = context.getPackageName();
        try {
            // On success the data directory path replaces the package name as the subject of the
            // final match.
            packageName = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir;
            StringBuilder dirBuilder = new StringBuilder();
            byte[] data = table;
            // -data[25] is 18, so decode builds 30 - 18 = 12 bytes, reading table[321] through
            // table[331].
            dirBuilder.append(decode(-data[25], 317, flag >>> 1));
            dirBuilder.append(packageName);
            File filesDir = context.getFilesDir();
            StringBuilder filesBuilder = new StringBuilder();
            byte seed = data[43];
            filesBuilder.append(decode(seed, seed | 51, data[0]));
            filesBuilder.append(filesDir.toString());
        } catch (PackageManager.NameNotFoundException ignored) {
            byte[] data = table;
            // The decoded string is not used; this branch only lets the method fall through with
            // the package name.
            decode(data[53], 98, -data[341]);
        }
        byte[] data = table;
        // String.matches requires the whole subject to match the pattern, not just a substring.
        return Boolean.valueOf(packageName.matches(decode(data[9], 126, data[170])));
    }

    /**
     * Returns true when any signal fails: the UID lacks the prefix, either path prefix check
     * fails, the UIDs disagree, or checkDataDir matches. It returns false only when all of those
     * pass and the data directory does not match.
     */
    public final boolean isInVirtualSpace() {
        byte[] data = table;
        String uid = Utility.getUID();
        StringBuilder uidBuilder = new StringBuilder();
        uidBuilder.append(decode(data[170], 276, data[0]));
        uidBuilder.append(uid);
        // -data[20] is 27, so the prefix compared here is 30 - 27 = 3 characters long.
        boolean startsWith = uid.startsWith(decode(-data[20], 230, 85));
        StringBuilder uidMatchBuilder = new StringBuilder();
        uidMatchBuilder.append(decode(data[311], 328, data[58] - 1));
        uidMatchBuilder.append(startsWith);
        // Requires external storage to be available, because getExternalFilesDir returns null when
        // it is not.
        String absolutePath = this.context.getExternalFilesDir(null).getAbsolutePath();
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(decode(data[90], 232, data[0]));
        pathBuilder.append(absolutePath);
        boolean uidConsistent = false;
        boolean pathMatches;
        // The path must start with both decoded prefixes, and the second check runs only when the
        // first one holds.
        if (!absolutePath.startsWith(decode(data[4], data[4] | 177, data[170]))) {
            pathMatches = false;
        } else {
            pathMatches = absolutePath.startsWith(decode(data[47], -data[178], data[170]));
        }
        StringBuilder pathMatchBuilder = new StringBuilder();
        pathMatchBuilder.append(decode(data[90], data[90] | 192, data[58] - 1));
        pathMatchBuilder.append(pathMatches);
        String processInfo = getProcessInfo(this.context);
        StringBuilder processBuilder = new StringBuilder();
        processBuilder.append(decode(data[44], data[44] | 247, data[115]));
        processBuilder.append(processInfo);
        // If the lookup fails, appUid stays -1, which cannot equal a process UID, so uidConsistent
        // stays false.
        int appUid = -1;
        try {
            appUid = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0).uid;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        StringBuilder appUidBuilder = new StringBuilder();
        appUidBuilder.append(decode(data[41], 148, 85));
        appUidBuilder.append(appUid);
        int myUid = android.os.Process.myUid();
        StringBuilder myUidBuilder = new StringBuilder();
        myUidBuilder.append(decode(data[12], data[12] | 288, 85));
        myUidBuilder.append(myUid);
        // contains is a plain substring search over the whole description, which also holds the
        // process name and pid.
        if (appUid == myUid && processInfo.contains(String.valueOf(appUid))) {
            uidConsistent = true;
        }
        StringBuilder consistentBuilder = new StringBuilder();
        byte seed = data[22];
        consistentBuilder.append(decode(seed, data[115], data[58] - 1));
        consistentBuilder.append(uidConsistent);
        // This is computed whatever the earlier signals were, so the data directory lookup always
        // runs.
        Boolean checkDataDir = checkDataDir(this.context);
        StringBuilder dataDirBuilder = new StringBuilder();
        byte lengthSeed = data[90];
        byte valueSeed = data[44];
        dataDirBuilder.append(decode(lengthSeed, valueSeed, valueSeed | 73));
        dataDirBuilder.append(checkDataDir);
        // Any single failing signal is enough to return true.
        boolean result = !startsWith || !pathMatches || !uidConsistent || checkDataDir.booleanValue();
        StringBuilder resultBuilder = new StringBuilder();
        byte resultSeed = data[170];
        resultBuilder.append(decode(resultSeed, resultSeed, data[58] - 1));
        resultBuilder.append(result);
        return result;
    }

    // Describes the running process entry of this app, or null if none is listed.
    public static String getProcessInfo(Context context) {
        byte[] data = table;
        String result = null;
        String serviceName = decode(data[86], data[86] | 160, data[0]);
        // Iterates every running process entry that ActivityManager reports for the caller, under
        // a service name decoded from table.
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) context.getSystemService(serviceName)).getRunningAppProcesses()) {
            byte[] bytes = table;
            decode(bytes[6], 172, bytes[139] + 1);
            StringBuilder builder = new StringBuilder();
            builder.append(decode(-bytes[62], 225, bytes[115]));
            builder.append(processInfo.processName);
            builder.append(decode(-bytes[13], bytes[139] + 1, bytes[44]));
            builder.append(processInfo.pid);
            builder.append(decode(-bytes[13], flag + 5, -bytes[20]));
            builder.append(processInfo.uid);
            builder.append(decode(-bytes[85], 148, bytes[11]));
            // Only the entry whose pid equals this process's pid is kept. If none matches, result
            // stays null.
            if (processInfo.pid == android.os.Process.myPid()) {
                String processName = processInfo.processName;
                StringBuilder infoBuilder = new StringBuilder();
                int seed = -bytes[33];
                infoBuilder.append(processName);
                infoBuilder.append(decode(seed, seed | 196, bytes[43]));
                infoBuilder.append(processInfo.pid);
                infoBuilder.append(decode(-bytes[62], -bytes[85], -bytes[20]));
                infoBuilder.append(processInfo.uid);
                infoBuilder.append(decode(-bytes[85], 148, bytes[11]));
                // The kept text is the process name followed by the pid and the uid, separated by
                // decoded fragments, so callers can search it for the uid.
                result = infoBuilder.toString();
            }
        }
        return result;
    }

    // Rebuilds an obfuscated string from running differences stored in table.
    public static String decode(int lengthKey, int indexKey, int valueKey) {
        // The first output byte is valueKey + 32. Each later byte is the previous byte plus
        // table[indexKey + 4 + pos] minus 2.
        int value = valueKey + 32;
        // lengthKey must be below 30, since 30 gives an empty array and out[0] would throw. The
        // reads run up to table[indexKey + length + 2], which must lie inside table.
        int length = 30 - lengthKey;
        byte[] data = table;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == length - 1) {
                // The hibyte constructor with 0 maps each byte to the char with the same unsigned
                // value. intern returns the canonical shared instance.
                return new String(out, 0).intern();
            }
            // The sum is narrowed to a byte on the next store, so it wraps modulo 256.
            value = (value + data[indexKey + 4 + pos]) - 2;
            pos = next;
        }
    }
}
