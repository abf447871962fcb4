/*
 * Unless the app is debuggable and VGuardFactory.debug is set, detect asks the native checker to
 * optimize the installed APK into a file under the app's data directory. It then looks for an
 * existing optimized file at one of two paths derived from the APK path. Both files are read as
 * text through readFileContent and compared; a difference, or a null read, adds one
 * ThreatSignature. deleteFile clears the output file before optimizing and after comparing, and
 * any exception along the way leaves the threat list empty.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGuardFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DEX integrity verification using dexopt.
 * <p>
 * The APK's DEX is optimized into a temporary file in the app's data directory
 * and compared with the existing ODEX file. If they don't match, a threat is reported.
 */
public final class DexIntegrityDetector implements ThreatDetector2 {
    /**
     * Delta table read by this class's decode; each decoded string spans a consecutive run of it.
     */
    public static final byte[] ENCODED = {20, 92, -124, 75, 37, 11, -9, 20, 2, -12, 16, -67, 56, 3, 21, 35, 9, -5, 17, -9, 7,
            -5, -69, 70, 3, 21, -86, 81, 3, 6, -82, 86, -13, 10, 5, -78, 72, 5, 5, -5, 49, 2, -31, 23, 3, 21, -51, 39,
            -1, 0, 10, -73, 70, 3, 19, -84, 79, 4, -9, 3, -13, -69, 73, 0, 11, -7, 15, -15, 21, -13, 1, -19, 23, 3, 21,
            -35, -9, -5, -14, -15, 28, -24, 2, -14, 0, 15, -76, 78, -5, 19, -15, 9, -74, 21, 9, -24, 35, 49, 2, -31, 23,
            3, 21, -51, 39, -1, 0, 10, 49, 2, -31, 23, 3, 21, -51, 39, -1, 0, 10, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1,
            -76, 81, -9, 3, 21, -86, 75, 7, 8, -13, 4, 13, -7, 13, 7, -87, 50, -13, 20, 2, -12, 1, 57, 5, 5, -5, 16,
            -66, 66, 3, 6, -68, 72, -5, 5, 67, -9, 3, 21, -23, -17, 35, 49, 2, -31, 23, 3, 21, -86, 69, 7, -1, 0, 10,
            -73, 70, 19, -1, -15, 21, -9, 8, 1, -49, -25, 7, 7, 3, -17, 13, 2, -5, 1, -19, 23, 3, 21, -35, -9, -5, -14,
            -15, 28, 55, -1, 21, -17, -48, 55, -1, 13, 12, -11, 4, -60, 56, 0, 4, 7, -1, -52, 55, -1, 21, -17, -31, 35,
            17, 2, -46, -3, -2, -18, 33, -13, -29, 39, 11, -54, -24, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, -76, 81, -9, 3,
            21, -86, 75, 7, 8, -13, 4, 13, -7, 13, 7, -87, 40, -3, 10, 5, -5, 1, -33, 2, 3, 21, -39, 35, 6, -82, 82, 4,
            -1, -10, 4, 16, 2, -81, 72, -3, 10, 5, -5, 1};

    public final Context context;
    public final NativeThreatsChecker nativeChecker;

    public DexIntegrityDetector(Context context, NativeThreatsChecker nativeChecker) {
        this.context = context;
        this.nativeChecker = nativeChecker;
    }

    @Override
    public List<ThreatSignature> detect() {
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(ENCODED[87], ENCODED[178], -ENCODED[193]), true);
        List<ThreatSignature> threats = new ArrayList<>();

        // The check is skipped only when both conditions hold, so a debuggable build without the
        // debug flag is still verified; skipping returns an empty list.
        if (Utility.isDebuggable(context) && VGuardFactory.debug) {
            decode(103, ENCODED[54], ENCODED[5]);
            decode(ENCODED[15], ENCODED[54], ENCODED[0]);
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String apkPath = packageInfo.applicationInfo.sourceDir;
                // The output path is the data directory plus a fixed decoded suffix, so every run
                // writes to the same location.
                String oatPath = packageInfo.applicationInfo.dataDir + decode(146, ENCODED[70], ENCODED[140]);
                File oatFile = new File(oatPath);
                // Removes any file left at that fixed path by an earlier run before the native
                // call writes a new one.
                deleteFile(oatFile);

                boolean isForged = false;
                // Only a return of 0 leads to the comparison; any other result leaves isForged
                // false, so nothing is reported.
                if (nativeChecker.dexOptFunction(apkPath, oatPath) == 0) {
                    // Takes the fourth piece (index 3) of the APK path split on a decoded
                    // separator, which split treats as a regular expression. A path with fewer
                    // than four pieces throws ArrayIndexOutOfBoundsException, which the outer
                    // catch turns into an empty result.
                    String randomApkPackageName = apkPath.split(decode(ENCODED[15], ENCODED[70], ENCODED[49]))[3];
                    // Drops the last four characters of the APK path and appends a decoded suffix,
                    // so .../base.apk becomes .../base plus that suffix.
                    String base64OdexBasePath = apkPath.substring(0, apkPath.length() - 0x04) + decode(159, ENCODED[49], ENCODED[57]);

                    String odexFilePath = decode(207, ENCODED[70], ENCODED[70] | 0x1a) + randomApkPackageName
                            + decode(ENCODED[48], -ENCODED[241], ENCODED[5]);
                    File system21Base64OdexFile = new File(base64OdexBasePath);
                    File system21NonBase64OdexFile = new File(odexFilePath);

                    String tempBase64Odex = null;
                    String oatStr = null;
                    // Without an existing ODEX file there is nothing to compare against
                    boolean odexExists = true;
                    // The first candidate is used whenever it exists; the second is read only in
                    // its absence.
                    if (system21Base64OdexFile.exists()) {
                        tempBase64Odex = readFileContent(base64OdexBasePath);
                        oatStr = readFileContent(oatPath);
                    } else if (system21NonBase64OdexFile.exists()) {
                        tempBase64Odex = readFileContent(odexFilePath);
                        oatStr = readFileContent(oatPath);
                    } else {
                        odexExists = false;
                    }
                    if (odexExists) {
                        // readFileContent maps a VGException to an empty string rather than null,
                        // so this branch fails only if Utility.readFile itself returns null.
                        if (tempBase64Odex != null && oatStr != null) {
                            decode(103, ENCODED[54], ENCODED[5]);
                            new StringBuilder().append(decode(decodeKey | 0x18, 59, -ENCODED[241])).append(tempBase64Odex);
                            decode(103, ENCODED[54], ENCODED[5]);
                            new StringBuilder().append(decode(ENCODED[212], ENCODED[36], ENCODED[43])).append(oatStr);
                            // String equality is exact, so a single differing character marks the
                            // APK as forged.
                            isForged = !tempBase64Odex.equals(oatStr);
                        } else {
                            isForged = true;
                        }
                    }
                } else {
                    decode(103, ENCODED[54], ENCODED[5]);
                    decode(278, -ENCODED[247], ENCODED[0]);
                }
                // Runs after either branch, so the output file does not outlive a normal run; an
                // exception skips this line and leaves the file for the next run's first delete.
                deleteFile(oatFile);

                if (!isForged) {
                    decode(103, ENCODED[54], ENCODED[5]);
                    decode(114, -ENCODED[46], -ENCODED[46] & 0xe8);
                } else {
                    decode(103, ENCODED[54], ENCODED[5]);
                    decode(244, -ENCODED[46], -ENCODED[46] & 0xee);
                    // At most one signature per run, parsed from a decoded JSON string.
                    threats.add(ThreatSignature.fromJson(decode(103, ENCODED[54], ENCODED[5])));
                }

            } catch (Exception e) {
                decode(103, ENCODED[54], ENCODED[5]);
                decode(103, ENCODED[54], ENCODED[5]);
            }
        }
        decode(decodeKey - 2, 30, 26);
        return threats;
    }

    /**
     * Read the content of the file.
     *
     * @param filePath
     *            the path of the file
     * @return return the content of the file, or an empty string if it can't be read
     */
    public static String readFileContent(String filePath) {
        decode(103, ENCODED[54], ENCODED[5]);
        new StringBuilder().append(decode(234, ENCODED[157], ENCODED[33])).append(filePath);
        File file = new File(filePath);
        String encodeValue;
        try {
            // Only VGException is handled here; a runtime exception from readFile passes up to
            // detect's catch.
            encodeValue = Utility.readFile(file);
        } catch (VGException e) {
            decode(103, ENCODED[54], ENCODED[5]);
            decode(103, ENCODED[54], ENCODED[5]);
            encodeValue = "";
        }
        return encodeValue;
    }

    public static void deleteFile(File file) {
        // Missing files are skipped, and the boolean returned by File.delete is ignored.
        if (file.exists()) {
            decode(103, ENCODED[54], ENCODED[5]);
            decode(ENCODED[33], ENCODED[43] - 1, -ENCODED[193]);
            file.delete();
        }
    }

    /**
     * Decodes a string stored as running deltas in {@link #ENCODED}.
     */
    public static String decode(int index, int value, int length) {
        byte[] data = ENCODED;
        // Starts at value + 46. Because position is advanced before each read, the first delta
        // comes from ENCODED[index + 5], and each later byte is the previous one plus the delta
        // minus 2. Example: length 2 gives 3 bytes: s = value + 46, then s + ENCODED[index + 5] -
        // 2, then that plus ENCODED[index + 6] - 2.
        int current = value + 46;
        int position = index + 4;
        int size = length + 1;
        byte[] out = new byte[size];
        int last = size - 1;
        int count = 0;
        while (true) {
            position++;
            out[count] = (byte) current;
            if (count == last) {
                // Each byte becomes the char with its unsigned value, and intern makes equal
                // results share one instance.
                return new String(out, 0).intern();
            }
            byte delta = data[position];
            count++;
            current = current + delta - 2;
        }
    }

    /**
     * Mutable static that feeds decode arguments in detect, once at the end and once while
     * building the comparison message.
     */
    public static int decodeKey = 0xA5;
}
