/*
 * Reports a root threat when any search path exists on disk or Utility.hasAnyPackage finds any
 * listed package. The static initializer rebuilds the default lists once through decode. The
 * constructor merges those defaults with the optional DetectorConfig lists. detect logs through
 * EngineConfig.listener, runs both checks and returns a list with at most one ThreatSignature,
 * which ThreatSignature.fromJson builds from a decoded string.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class RootDetector implements ThreatDetector2 {
    /**
     * Read in detect as key & 104, which is 32 for 178.
     */
    public static int key = 178;
    /**
     * Holds one default path, filled in the static initializer.
     */
    public static final String[] suPaths;
    /**
     * Holds seven defaults. Because the field is public and not final, it can be replaced before a
     * detector is constructed, and that detector then picks up the new array.
     */
    public static String[] defaultPackagePaths;
    /**
     * Holds signed differences that decode adds cumulatively. Some decode keys are also read from
     * these entries.
     */
    public static final byte[] encodedData = {
        58,
        -55,
        -48,
        19,
        71,
        9,
        -3,
        4,
        -12,
        11,
        -59,
        53,
        18,
        3,
        -62,
        39,
        37,
        -2,
        -8,
        16,
        6,
        1,
        -11,
        16,
        -65,
        54,
        18,
        -2,
        4,
        -52,
        71,
        0,
        -10,
        23,
        -69,
        54,
        16,
        -7,
        17,
        0,
        -3,
        -2,
        -51,
        77,
        -5,
        2,
        7,
        -11,
        2,
        -51,
        62,
        8,
        8,
        4,
        -16,
        14,
        3,
        -4,
        16,
        15,
        1,
        -60,
        57,
        4,
        20,
        -18,
        6,
        21,
        -18,
        16,
        -8,
        5,
        -52,
        71,
        0,
        3,
        8,
        -14,
        12,
        6,
        -11,
        13,
        -24,
        -14,
        54,
        37,
        -2,
        -8,
        16,
        -26,
        33,
        -11,
        16,
        -79,
        70,
        8,
        0,
        1,
        11,
        -72,
        71,
        20,
        0,
        -14,
        22,
        -8,
        9,
        2,
        -48,
        -24,
        -13,
        1,
        16,
        -75,
        79,
        -4,
        20,
        -14,
        10,
        -73,
        20,
        12,
        -23,
        54,
        37,
        -2,
        -8,
        16,
        -26,
        33,
        -11,
        16,
        -44,
        40,
        0,
        1,
        11,
        15,
        1,
        -60,
        57,
        4,
        20,
        -18,
        6,
        21,
        -18,
        16,
        -8,
        5,
        -52,
        71,
        0,
        3,
        8,
        -14,
        12,
        6,
        -11,
        13,
        8,
        -1,
        12,
        1,
        15,
        1,
        -60,
        79,
        -22,
        5,
        8,
        14,
        0,
        2,
        2,
        -4,
        -54,
        73,
        -12,
        11,
        6,
        5,
        0,
        3,
        8,
        1,
        -10,
        11,
        5,
        10,
        -14,
        8,
        -5,
        15,
        1,
        -60,
        59,
        12,
        6,
        -2,
        15,
        -14,
        8,
        -60,
        61,
        4,
        -2,
        4,
        16,
        0,
        3,
        8,
        15,
        1,
        -60,
        72,
        -15,
        23,
        0,
        -6,
        5,
        -58,
        72,
        5,
        -16,
        20,
        4,
        1,
        -14,
        22,
        -12,
        15,
        1,
        -60,
        54,
        15,
        6,
        -5,
        10,
        6,
        -14,
        21,
        -66,
        61,
        4,
        -2,
        4,
        11,
        15,
        -4,
        0,
        3,
        8,
        37,
        -2,
        -8,
        16,
        -26,
        33,
        -11,
        16,
        -44,
        40,
        0,
        1,
        11
    };
    public DetectorConfig config;
    public Context context;
    /**
     * Passed as a list to Utility.hasAnyPackage in detect.
     */
    public String[] packagePaths;
    /**
     * A non-null entry here counts as a root sign if a file exists at that path.
     */
    public String[] searchPaths;

    static {
        byte[] data = encodedData;
        String[] paths = new String[1];
        // data[9] is 11, so this path is 11 + 14 = 25 bytes long.
        paths[0] = decode(68, data[9], data[161]);
        suPaths = paths;
        String[] packages = new String[7];
        packages[0] = decode(data[19], data[118], data[25]);
        packages[1] = decode(data[59], data[12], data[33]);
        byte seed = data[19];
        packages[2] = decode(seed, data[20], data[20] | 201);
        // data[55] is 14, so this entry is 28 bytes long, built from the differences at data[137]
        // onward.
        packages[3] = decode(data[19], data[55], 132);
        byte sameSeed = data[19];
        packages[4] = decode(sameSeed, sameSeed, sameSeed | 143);
        packages[5] = decode(data[19], data[5], 226);
        packages[6] = decode(data[19], data[20], 188);
        defaultPackagePaths = packages;
    }

    public RootDetector(Context context, DetectorConfig detectorConfig) {
        this.context = context;
        this.config = detectorConfig;
        if (detectorConfig != null) {
            // Config entries and defaults are combined without duplicates or nulls, in HashSet
            // order. If the config array is null or empty, the static default array itself is used
            // rather than a copy.
            this.searchPaths = mergeArrays(detectorConfig.searchPaths, suPaths);
            this.packagePaths = mergeArrays(this.config.packagePaths, defaultPackagePaths);
            return;
        }
        // Without a config, the detector shares the static arrays directly.
        this.searchPaths = suPaths;
        this.packagePaths = defaultPackagePaths;
    }

    // Union of both arrays without nulls or duplicates; the second array is returned as is when the first is empty.
    public static String[] mergeArrays(String[] first, String[] second) {
        if (first == null || first.length <= 0) {
            // second is returned as is, even when it is null.
            return second;
        }
        HashSet set = new HashSet();
        for (String path : first) {
            if (path != null) {
                set.add(path);
            }
        }
        if (second != null && second.length > 0) {
            for (String path : second) {
                if (path != null) {
                    set.add(path);
                }
            }
        }
        // Order is unspecified. For example, {"a", null, "b"} and {"b", "c"} give a, b and c in
        // any order. A first array holding only nulls, with an empty second array, yields an empty
        // array rather than second.
        return (String[]) set.toArray(new String[set.size()]);
    }

    private boolean hasSuFile() {
        String[] paths = this.searchPaths;
        boolean found = false;
        if (paths == null || paths.length <= 0) {
            return false;
        }
        for (String path : paths) {
            // Null entries are skipped, and the first path that exists ends the search with true.
            // File.exists also returns false when existence cannot be checked.
            if (!(path == null || !new File(path).exists())) {
                return true;
            }
        }
        return found;
    }

    @Override
    public final List detect() {
        byte[] data = encodedData;
        // data[31] is 0 and data[55] is 14, so the logged message is 28 bytes long, built from the
        // differences at data[110] onward.
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(data[31], data[55], 105), true);
        ArrayList results = new ArrayList();
        boolean hasSuFile = hasSuFile();
        String[] packages = this.packagePaths;
        // Runs even when a file was already found, so both checks always execute.
        boolean hasPackage = Utility.hasAnyPackage(this.context, Arrays.asList(packages));
        if (hasSuFile || hasPackage) {
            byte seed = data[31];
            // valueKey is key & 104, which is 32, and lengthKey is 0, so the text is 14 bytes
            // long. indexKey 248 makes decode read the last thirteen entries, data[253] through
            // data[265].
            results.add(ThreatSignature.fromJson(decode(key & 104, seed, seed | 248)));
        }
        // The decoded string is not used.
        decode(data[15], data[59], data[43]);
        return results;
    }

    // Rebuilds an obfuscated string from running differences stored in encodedData.
    public static String decode(int valueKey, int lengthKey, int indexKey) {
        // Starts at 115 - valueKey. The index is advanced before each read, so the first
        // difference is data[indexKey + 5], and each next byte is the previous one plus that entry
        // minus 3.
        int value = 115 - valueKey;
        // lengthKey must be at least -13, and indexKey + length + 3 must stay inside encodedData.
        int length = lengthKey + 14;
        int index = indexKey + 4;
        byte[] data = encodedData;
        byte[] out = new byte[length];
        int pos = 0;
        int size = length;
        while (true) {
            int next = pos + 1;
            index++;
            out[pos] = (byte) value;
            if (pos == size - 1) {
                return new String(out, 0).intern();
            }
            value = (value + data[index]) - 3;
            pos = next;
        }
    }
}
