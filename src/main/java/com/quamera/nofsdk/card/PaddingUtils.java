package com.quamera.nofsdk.card;

public class PaddingUtils {
    /**
     * Appends c until the length is a multiple of blockLength; an empty string becomes one block.
     * For example ("abc", ' ', 16) gives "abc" and 13 spaces.
     */
    public static String pad(String s, char c, int blockLength) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() == 0 || sb.length() % blockLength != 0) {
            sb.append(c);
        }
        return sb.toString();
    }
}
