/*
 * Builds four sub-detectors from two config sources and runs them as one detector. The constructor
 * reads the detection section of the static EngineConfig.jsonConfig into a DetectorConfig shared
 * by RootDetector and ThreatDetector, while the jsonConfig argument goes only to
 * PackageThreatScanner. detect calls each sub-detector in turn, logging through
 * EngineConfig.listener at the start, between sub-detectors and at the end.
 * EngineConfig.jsonConfig must be set before construction, or both config users receive null.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aggregates detection results from multiple detectors.
 */
public final class ThreatAggregator implements ThreatDetector2 {
    public static final byte[] ENCODED = {67, 44, -91, 125, 0, -7, -13, 11, -21, 20, -4, -16, 11, -21, 0, 13, -7, -14, 15,
            -17, 17, -14, 9, 0, -24, 1, 5, 3, -17, 15, -17, 17, -14, 9, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15,
            7, -28, 49, 32, -7, -13, 11, -33, 0, -20, 35, -5, -4, 6, -77, 66, 9, -3, -11, -5, -2, 3, -23, 2, 7, 1, -16,
            8, -4, 3, -9, -10, 0, 13, -2, 1, 23, 15, -19, 5, -31, 29, -11, -36, 35, -5, -4, 6, -18, -4, 11, -54, -28,
            81, -1, -21, 15, 0, -17, -3, -70, 74, -9, 15, -19, 5, -78, 15, -19, 65, 3, -5, -4, 6, 0, -24, 7, -1, -7, -1,
            -8, 15, -17, 17, -14, 9, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15, 7, -28, 48, 27, -2, 3, -17, -3, -23,
            2, -19, 49, -14, 1, -10, -35, 35, -5, -4, 6, -77, 66, 9, -3, -11, 0, -24, 0, 13, -2, 1, -4, 13, -50, 27, 17,
            -21, -29, 42, -5, -4, -37, 39, -6, -3, -47, 47, -2, -19, 22, -65, 0, -24, 0, 13, -7, -14, 15, -17, 17, -14,
            9, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15, 7, -28, 49, 32, -7, -13, 11, -31, 28, -16, 11, -49, 35,
            -5, -4, 6, -77, 66, 9, -3, -11, 27, -2, 3, -50, 31, 13, -17, -4, 15, -13, 4, -3, -4, 13, -36, 27, -2, 3,
            -50, 31, 13, -17, -4, 15, -13, 4, -3, -44, 27, 17, -21, -41, 23, 15, -19, 5, -78, 15, -19, 66, 15, -5, -19,
            17, -13, 4, -3, -53, -29, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15, 7, -28, 43, 18, 9, 9, -24, 15, -15,
            -36, 35, -5, -4, 6, -77, 66, 9, -3, -11};

    /**
     * Each is assigned in the constructor, and detect calls them without null checks.
     */
    public TestKeysDetector testKeysScanner;
    public RootDetector fileScanner;
    public ThreatDetector nativeScanner;
    public PackageThreatScanner configScanner;

    public ThreatAggregator(Context context, NativeThreatsChecker nativeChecker, JSONObject jsonConfig) {
        // Read first so that the same DetectorConfig, possibly null, goes to both RootDetector and
        // ThreatDetector.
        DetectorConfig config = readConfig();
        configScanner = new PackageThreatScanner(context, jsonConfig);
        testKeysScanner = new TestKeysDetector();
        fileScanner = new RootDetector(context, config);
        nativeScanner = new ThreatDetector(context, config, nativeChecker);
    }

    /**
     * Read the detection config from {@link EngineConfig#jsonConfig}.
     *
     * @return the detection config, or null if there is none
     */
    private DetectorConfig readConfig() {
        DetectorConfig config = null;
        JSONObject jsonConfig = EngineConfig.jsonConfig;
        // Without a static config the result is null, not an empty DetectorConfig.
        if (jsonConfig != null) {
            try {
                // getJSONObject and getJSONArray throw JSONException for a missing key rather than
                // returning null. Because config is created only after all six arrays are read,
                // one missing key leaves the whole result null.
                JSONObject detection = jsonConfig.getJSONObject(decode(231, -ENCODED[52], -ENCODED[24]));
                if (detection != null) {
                    JSONArray rootFilePaths = detection.getJSONArray(decode(162, ENCODED[4], ENCODED[4] | 0x1e));
                    JSONArray rootPackageNames = detection.getJSONArray(decode(decodeKey | 0xa8, ENCODED[4], ENCODED[4] | 0x19));
                    JSONArray suFilePaths = detection.getJSONArray(decode(ENCODED[299], ENCODED[4], ENCODED[4] | 0x19));
                    JSONArray busyboxPaths = detection.getJSONArray(decode(114, ENCODED[4], -ENCODED[24]));
                    JSONArray mountEntryPatterns = detection.getJSONArray(decode(ENCODED[99], ENCODED[4], ENCODED[20]));
                    JSONArray extraPaths = detection.getJSONArray(decode(59, ENCODED[25], -ENCODED[41]));

                    config = new DetectorConfig();
                    // An empty array converts to null, so fields may be null even in a non-null
                    // config.
                    config.rootFilePaths = toStringArray(rootFilePaths);
                    config.rootPackageNames = toStringArray(rootPackageNames);
                    config.suFilePaths = toStringArray(suFilePaths);
                    config.busyboxPaths = toStringArray(busyboxPaths);
                    config.mountEntryPatterns = toStringArray(mountEntryPatterns);
                    config.extraPaths = toStringArray(extraPaths);
                }
            } catch (JSONException e) {
                // The exception is not rethrown, so callers see only the null result.
                decode(76, ENCODED[184], -ENCODED[24]);
                new StringBuilder().append(decode(243, ENCODED[15] - 1, -ENCODED[11])).append(e.getMessage());
            }
        }
        return config;
    }

    @Override
    public List<ThreatSignature> detect() {
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(88, ENCODED[4], -ENCODED[76]), true);
        List<ThreatSignature> threats = new ArrayList<>();

        // Detectors run in a fixed order: test keys, file, native, then config. Results are
        // concatenated without removing duplicates.
        threats.addAll(testKeysScanner.detect());

        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(decodeKey | 0x6a, ENCODED[4], ENCODED[4]), true);
        threats.addAll(fileScanner.detect());

        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(199, ENCODED[4], ENCODED[246]), true);
        threats.addAll(nativeScanner.detect());

        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(ENCODED[86], ENCODED[4], ENCODED[58]), true);
        threats.addAll(configScanner.detect());

        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(280, ENCODED[4], ENCODED[58]), true);
        decode(263, ENCODED[184], -ENCODED[41]);
        return threats;
    }

    /**
     * Returns null, not an empty array, for a null or zero-length input. Otherwise the result has
     * the same length, and any element whose getString throws stays null: two elements with the
     * second failing gives {first, null}.
     */
    public static String[] toStringArray(JSONArray array) {
        String[] result = null;
        if (array != null && array.length() > 0) {
            result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                try {
                    result[i] = array.getString(i);
                } catch (JSONException e) {
                    decode(76, ENCODED[184], -ENCODED[24]);
                    new StringBuilder().append(decode(168, ENCODED[15] - 1, -ENCODED[11])).append(e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Decodes a string stored as running deltas in {@link #ENCODED}.
     */
    public static String decode(int index, int value, int length) {
        // Output is 37 - length bytes, so length must be at most 36. It starts at 115 - value and,
        // with position advanced before each read, adds ENCODED[index + 5] + 2, then ENCODED[index
        // + 6] + 2, and so on. Example: length 35 gives two bytes, s = 115 - value and s +
        // ENCODED[index + 5] + 2.
        int position = index + 4;
        int size = 37 - length;
        int current = 115 - value;
        byte[] data = ENCODED;
        byte[] out = new byte[size];
        int count = 0;
        while (true) {
            int next = count + 1;
            out[count] = (byte) current;
            if (next == size) {
                // Bytes map to chars with the same unsigned value, and intern makes equal results
                // share one instance.
                return new String(out, 0).intern();
            }
            position++;
            current = current + data[position] + 2;
            count = next;
        }
    }

    /**
     * Mutable static that is ORed into some decode index arguments in readConfig and detect.
     */
    public static int decodeKey = 0x14;
}
