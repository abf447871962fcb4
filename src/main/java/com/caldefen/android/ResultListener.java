/*
 * Completion callback that splits on result.error. When error is set it only builds text. When
 * there is no error, it reads the fileName of the first entry, cast to ResultItem, and joins it to
 * a decoded suffix.
 */
package com.caldefen.android;

public final class ResultListener implements ActionCallback {

    public static final byte[] encodedStrings = {
            56, 36, 118, 101, 41, -20, 46, 9, 40, 49, 6, 13, 39, 20, 28, 13, -50, 23, 40, 23, 25, 27
    };

    public VGuardImpl service;

    public ResultListener(VGuardImpl service) {
        this.service = service;
    }

    @Override
    public final void onComplete(CallbackResult result) {
        if (result.error != null) {
            decodeString(1, 1, 0).intern();
            decodeString(1, 1, 0).intern();
        } else {
            decodeString(1, 1, 0).intern();
            // When error is null, entries must be non-empty and its first element must be a
            // ResultItem, or get(0) or the cast throws.
            new StringBuilder().append(((ResultItem) result.entries.get(0)).fileName).append(decodeString(0, 0, 1).intern());
        }
    }

    /**
     * Scales its arguments: size is length*6 + 7, the start value is 86 - seed*54, and the read
     * position begins after 15 - offset*12. For example, (1,1,0) gives 13 chars reading indices 4
     * to 15, and (0,0,1) gives 7 chars reading indices 16 to 21, the last entry of the 22-byte
     * table.
     */
    public static String decodeString(int length, int offset, int seed) {
        int position = 15 - offset * 12;
        byte[] encoded = encodedStrings;
        int size = length * 6 + 7;
        int current = 86 - seed * 54;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int i = 0;
        while (true) {
            decoded[i] = (byte) current;
            if (i == last) {
                return new String(decoded, 0);
            }
            position++;
            byte delta = encoded[position];
            i++;
            // Each step subtracts the signed table byte and adds 26.
            current = current - delta + 26;
        }
    }
}
