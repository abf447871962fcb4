/*
 * Copies five values and a Context out of a CryptoContext and gives the copy value equality:
 * equals and hashCode compare the boolean, the two ints and the two strings after trimming, and
 * ignore the context. A static decode rebuilds strings from the class's own difference table.
 */
package com.caldefen.android;

import android.content.Context;

/**
 * Settings copied from a {@link CryptoContext}, compared field by field in {@link #equals(Object)}.
 */
public final class ScanConfig {

    public static int offset = 12;
    /**
     * decode reads these as differences added to the running byte value, so each output byte
     * depends on all earlier entries of that string.
     */
    public static final byte[] encodedData = {92, 124, -20, 124, 29, 19, -15, -17, 21, 4, -8, -25, 29, 4, -4, 11, -1, -11, 4, -8,
            -69, 76, -3, 4, -4, 11, -1, -83, 66, 3, 2, 2, 5, -52, -26, 11, 2, 50, -42, -10, 0, 87, -22, 9, -10, -5, 21,
            -11, 4, -8, 24, -3, 19, -15, -6, 21, -11, 4, -8, -6, 6, 19, -8, -7, 9, -13, -1, 15, 0, -80, 69, 19, -8, -7,
            9, 7, -89, 68, -3, 19, -15, -43, -26, -3, 19, -15, -6, 21, -11, 4, -8, -6, 21, -11, 4, -8, -6, 27, -11, -1,
            -9, -11, 4, -8, -69, 76, -3, 4, -4, 11, -1, -83, 69, 9, -10, -42, -26, 15, 0, -80, 73, 10, -83, 87, -14, 11,
            -12, 1, 5, -78, 84, -11, 4, -8, -69, 76, -3, 4, -4, 11, 4, 0, -8, -1, 5, -8, 19, -15, 0, 0, 0, -76, 32, 0,
            -32, 55, 0, -68, 40, 0, -14, 51, 0, -51, 57, 0, 87, -22, 19, -8, -7, 9, 7, -26, 5, -3, 19, -15, 24, 87, -8,
            1, -19, 17, 2, -21, 21, -11, 4, -8, 24, 15, 0, -80, 73, 10, -83, 78, 1, 5, -84, 87, -14, 11, -12, 1, 5, -78,
            84, -11, 4, -8, -69, 76, -3, 4, -4, 11, -11, 4, -8, -69, 90, -11, -1, -9, -69, 68, 5, 10, -3, -4, -11, 24,
            -63, -26};
    public final boolean enabled;
    /**
     * The only non-final field that feeds equals and hashCode; changing it while the object is a
     * HashMap key or HashSet member leaves it filed under the old hash.
     */
    public String label;
    public final int minVersion;
    public final int maxVersion;
    public final String packageName;
    public final Context context;

    @Override
    public final boolean equals(Object o) {
        // o must be a ScanConfig whose label and packageName are non-null, or trim() throws;
        // context is not compared.
        if (!(o instanceof ScanConfig)) {
            return false;
        }
        ScanConfig scanConfiguration = (ScanConfig) o;
        return ((scanConfiguration.enabled == this.enabled) && scanConfiguration.label.trim().equals(this.label.trim())) && scanConfiguration.minVersion == this.minVersion && scanConfiguration.maxVersion == this.maxVersion && scanConfiguration.packageName.trim().equals(this.packageName.trim());
    }

    @Override
    public final int hashCode() {
        // Uses the same trimmed strings as equals, so " a" and "a" hash alike; here a null string
        // counts as 0 rather than throwing.
        int h = this.enabled ? 1 : 0;
        h = 31 * h + (this.label == null ? 0 : this.label.trim().hashCode());
        h = 31 * h + this.minVersion;
        h = 31 * h + this.maxVersion;
        h = 31 * h + (this.packageName == null ? 0 : this.packageName.trim().hashCode());
        return h;
    }

    /**
     * Fields are mapped by position, not name: mode becomes minVersion, level maxVersion, tag
     * becomes label, and label becomes packageName.
     */
    public ScanConfig(CryptoContext config) {
        this.minVersion = config.mode;
        this.maxVersion = config.level;
        this.enabled = config.enabled;
        this.label = config.tag;
        this.packageName = config.label;
        this.context = config.context;
    }

    public ScanConfig(CryptoContext c, byte ignored) {
        this(c);
    }

    /**
     * Decodes an obfuscated string from {@link #encodedData}.
     */
    public static String decode(int pos, int off, int adjustment) {
        // Output byte 0 is 36 + adjustment and each later byte adds encodedData[218 - off + k];
        // the length is 28 - pos, so pos must be below 28. Hypothetical example: adjustment 0 and
        // an entry of 5 give bytes 36 then 41.
        int key = 36 + adjustment;
        byte result[] = new byte[28 - pos];
        int i = 0;
        off = 217 - off;
        while (true) {
            int val = i + 1;
            result[i] = (byte) key;
            off++;
            if (val == result.length) {
                break;
            }
            key = encodedData[off] + key;
            i = val;
        }

        return new String(result, 0).intern();
    }

}
