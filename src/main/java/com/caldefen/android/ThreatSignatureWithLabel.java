/*
 * Threat signature with an extra interned label. toString appends the label after the base text,
 * using a separator rebuilt by decode from the encoded table. Equality and hashing remain those of
 * ThreatSignature, so the label does not affect them.
 */
package com.caldefen.android;

public final class ThreatSignatureWithLabel extends ThreatSignature {
    public String label;

    /**
     * The label is interned, so it must be non-null.
     */
    public ThreatSignatureWithLabel(String name, String type, String hash, String label) {
        super(name, type, hash);
        this.label = label.intern();
    }

    @Override
    public final String toString() {
        return (super.toString() + decode(encoded[11] - 1, encoded[11] - 1, encoded[11] - 1).intern()
                + this.label).intern();
    }

    public static final byte[] encoded = {80, 126, 61, -49, 59, 4, -6, -29, -20, 3, -52, 1, -14, -8, -26, -10, -18, -59, -42};

    // Rebuilds an encoded string from the encoded table.
    public static String decode(int start, int count, int first) {
        // Emits 16 - 4 * count bytes. The first is 4 * first + 9, and each next one adds
        // encoded[index] + 16, with index starting at 4 - 4 * start. For example, start 0, count 3
        // and first 0 give four bytes starting at 9, using encoded[4] to encoded[6]. This result
        // is not interned.
        int size = 16 - count * 4;
        int value = first * 4 + 9;
        int index = 4 - start * 4;
        byte[] chars = new byte[size];
        int pos = 0;

        while (true) {
            int next = pos + 1;
            chars[pos] = (byte) value;
            if (next == size) {
                return new String(chars, 0);
            }

            value = value + encoded[index++] + 16;
            pos = next;
        }
    }
}
