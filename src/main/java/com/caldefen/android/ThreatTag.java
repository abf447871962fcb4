/*
 * Three-string holder whose toString writes label, value and note, each wrapped in single quotes,
 * after key text that decode rebuilds from encodedChars.
 */
package com.caldefen.android;

public final class ThreatTag {

    public String label = null;
    public String value = null;
    public String note = null;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // StringBuilder.append writes a null field as the text null, so the output keeps its shape
        // when fields are unset.
        sb.append(decode(encodedChars[6], 0, 1).intern()).append(this.label).append("'").append(decode(encodedChars[9], encodedChars[9] >>> 2, (encodedChars[9] >>> 2) - 1).intern()).append(this.value).append("'").append(decode(0, 1, 0).intern()).append(this.note).append("'}");
        return sb.toString();
    }

    public static final byte[] encodedChars = {111, 58, -4, -113, -6, 4, 27, 18, -5, 7, 21, 26, 4, 27, 18, -5, 46, -23, 23, 25, 42, -13, 53, 36, 26, -59, 9, 22, 5, 64, 36, 26, -64, 27, 2, 22, 54, 36};

    /**
     * The length is i3 * 13 + 8, so 0 gives 8 characters and 1 gives 21. The first code is 84 - 40
     * * i2, reading starts at index 31 - i, and each following code adds 14 minus the entry.
     */
    public static String decode(int i, int i2, int i3) {
        int i4 = 31 - i;
        int i5 = i3 * 13 + 8;
        int i6 = (0 - i2) * 40 + 84;
        byte[] bArr = new byte[i5];
        int i7 = i5 - 1;
        int i8 = 0;
        while (true) {
            bArr[i8] = (byte) i6;
            if (i8 != i7) {
                i6 += (-encodedChars[i4]) + 14;
                i8++;
                i4++;
            } else {
                return new String(bArr, 0);
            }
        }
    }


}
