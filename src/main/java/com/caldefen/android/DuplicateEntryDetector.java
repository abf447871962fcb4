/*
 * Reads the app's own APK as a zip stream and reports one ThreatSignature if any entry name occurs
 * twice. detect collects names in a HashSet and stops at the first repeat. The signature's hash is
 * then extended with a decoded separator and the APK file name. Read errors leave the list empty,
 * and the stream is closed in finally; decode rebuilds strings by subtracting deltas in ENCODED.
 */
package com.caldefen.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DuplicateEntryDetector implements ThreatDetector2 {
    public static final byte[] ENCODED = {90, 14, 33, -38, -42, -9, 16, 3, -13, -9, 43, -20, -18, -1, 15, -13, 39, -26, -20,
            52, -51, 8, 4, -3, 6, -11, 49, -37, 3, 2, -8, 16, 2, -13, 78, -76, 7, -17, 17, -7, 76, -19, -7, 26, -34,
            -42, -9, 16, 3, -13, -9, 43, -20, -18, -1, 15, -13, 39, -26, -20, 52, -51, 8, 4, -3, 6, -11, 49, -37, 3, 2,
            -8, 25, 19, -34, -42, -9, 16, 3, -13, -9, 43, -20, -18, -1, 15, -13, 39, -26, -20, 52, -51, 8, 4, -3, 6,
            -11, 84, -67, -5, 3, 2, -8, 75, -68, -17, 3, 17, -19, 11, -6, 1, 51, 27, 11, -4, 8, 69, -83, 3, 11, -9, -6,
            84, -73, -11, 15, -13, 17, -19, 11, -5, 7, 71, -90, 17, -7, 80, -69, -9, -6, 2, 9, 4, -14, 56, 27, -5, 3, 2,
            -8, 2, -5, 7, 71, -70, -9, -3, 82, -34, -42, -9, 16, 3, -13, -9, 88, -45, -20, -18, -1, 15, -13, 82, -43,
            -26, -20, 89, -37, -51, 8, 4, -3, 6, -11, -42, -9, 16, 3, -13, -9, 88, -45, -20, -18, -1, 15, -13, 82, -75,
            6, -20, 89, -69, -19, 8, 4, -3, 6, -11, 84, -70, -9, -6, 7, 10, 68, -73, -5, 78, -65, -15, 0, 54, 26};

    public final Context context;

    public DuplicateEntryDetector(Context context) {
        this.context = context;
    }

    @Override
    public List<ThreatSignature> detect() {
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(ENCODED[117], ENCODED[43], decodeKey & 0xeb), true);
        List<ThreatSignature> threats = new ArrayList<>();

        decode(-ENCODED[11], ENCODED[13], ENCODED[113]);
        decode(decodeKey & 0xf7, 142, -ENCODED[3]);
        // getPackageResourcePath gives the path of the installed APK file for this context's
        // package.
        String apkPath = context.getPackageResourcePath();
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(apkPath));
            ZipEntry entry;
            Set<String> set = new HashSet<>();
            boolean isFinedDuplicatedEntry = false;
            // ZipInputStream walks local entry headers in file order, so a name stored twice is
            // returned twice.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String entryName = entry.getName();

                // Test for duplicate entry
                if (set.contains(entryName)) {
                    isFinedDuplicatedEntry = true;
                    // Example: entries a, b, a are flagged at the third entry and reading stops,
                    // so later entries are never examined.
                    break;
                } else {
                    set.add(entryName);
                }
            }

            decode(-ENCODED[155], 109, ENCODED[2]);

            if (isFinedDuplicatedEntry) {
                decode(-ENCODED[11], ENCODED[13], ENCODED[113]);
                new StringBuilder().append(decode(-ENCODED[11], -ENCODED[11] | 0xa0, decodeKey & 0xea)).append(apkPath);
                File apkFile = new File(apkPath);

                ThreatSignature duplicateEntryPojo = ThreatSignature.fromJson(decode(-ENCODED[11], ENCODED[13], ENCODED[113]));
                // Appends to the parsed hash so the reported value names the APK: hash, then the
                // separator, then the last path segment such as base.apk.
                duplicateEntryPojo.hash = duplicateEntryPojo.hash
                        + decode(ENCODED[222], ENCODED[222] | 0x6d, ENCODED[222]) + apkFile.getName();
                threats.add(duplicateEntryPojo);
            }

        } catch (Exception e) {
            // Any failure while opening or reading the APK yields no threat rather than an error.
            decode(-ENCODED[11], ENCODED[13], ENCODED[113]);
            decode(-ENCODED[11], ENCODED[13], ENCODED[113]);
        } finally {
            // Null when a stream constructor failed; closing the ZipInputStream also closes the
            // FileInputStream beneath it.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    decode(-ENCODED[11], ENCODED[13], ENCODED[113]);
                    decode(-ENCODED[11], ENCODED[13], ENCODED[113]);
                }
            }
        }
        decode(decodeKey >>> 1, -ENCODED[98], -ENCODED[4]);
        return threats;
    }

    /**
     * Decodes a string stored as running deltas in {@link #ENCODED}.
     */
    public static String decode(int value, int index, int length) {
        // Unlike the decode methods in the other classes, this one takes the start value as its
        // first argument. Output is length + 1 bytes starting at value + 46; position is advanced
        // before each read, so each later byte is the previous one minus ENCODED[index + 5], then
        // minus ENCODED[index + 6], and so on.
        int size = length + 1;
        byte[] data = ENCODED;
        int current = value + 46;
        int position = index + 4;
        byte[] out = new byte[size];
        int last = size - 1;
        int count = 0;
        while (true) {
            out[count] = (byte) current;
            position++;
            if (count == last) {
                return new String(out, 0).intern();
            }
            count++;
            current -= data[position];
        }
    }

    /**
     * Mutable static that is masked or shifted to form some decode arguments in detect.
     */
    public static int decodeKey = 0x3d;
}
