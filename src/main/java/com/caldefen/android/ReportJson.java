/*
 * Builds a flat JSON object from eight strings, each stored under a key rebuilt by decode from
 * encodedData. The put calls chain because JSONObject.put returns the same object.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportJson extends JSONObject {
    /**
     * Read in build as key >>> 2, which is 14 for 58.
     */
    public static int key = 58;
    public static final byte[] encodedData = {
        (byte) 125,
        (byte) 5,
        (byte) 192,
        (byte) 1,
        (byte) 11,
        (byte) 252,
        (byte) 253,
        (byte) 13,
        (byte) 239,
        (byte) 246,
        (byte) 254,
        (byte) 235,
        (byte) 33,
        (byte) 243,
        (byte) 241,
        (byte) 247,
        (byte) 253,
        (byte) 5,
        (byte) 2,
        (byte) 241,
        (byte) 249,
        (byte) 255,
        (byte) 248,
        (byte) 9,
        (byte) 235,
        (byte) 9,
        (byte) 254,
        (byte) 249,
        (byte) 243,
        (byte) 255,
        (byte) 255,
        (byte) 245,
        (byte) 224,
        (byte) 23,
        (byte) 0,
        (byte) 223,
        (byte) 11,
        (byte) 9,
        (byte) 0,
        (byte) 253,
        (byte) 13,
        (byte) 239,
        (byte) 246,
        (byte) 254,
        (byte) 228,
        (byte) 30,
        (byte) 241,
        (byte) 253,
        (byte) 3
    };

    public static JSONObject build(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth) throws JSONException {
        JSONObject json = new JSONObject();
        byte[] data = encodedData;
        // A null argument removes its key instead of storing a null. If two decoded keys were
        // equal, the later value would replace the earlier one.
        return json.put(decode(data[3], data[34], data[34] | 35), first).put(decode(data[3], -data[11], -data[14]), second).put(decode(data[48], key >>> 2, data[1]), third).put(decode(data[34], data[34] | 14, data[3]), fourth).put(decode(-data[22], -data[22], -data[22] | 16), fifth).put(decode(-data[20], -data[14], data[7]), sixth).put(decode(-data[22], data[48], data[12]), seventh).put(decode(data[23], data[48], data[34]), eighth);
    }

    // Rebuilds an obfuscated string from running differences stored in encodedData.
    public static String decode(int lengthKey, int valueKey, int indexKey) {
        // The length is lengthKey + 2, and each next byte is the previous one plus data[index]
        // plus 4. For the third key, data[48] is 3 and data[1] is 5, so decode builds 5 bytes from
        // data[34] through data[37].
        int length = lengthKey + 2;
        int index = 39 - indexKey;
        byte[] data = encodedData;
        byte[] out = new byte[length];
        int pos = 0;
        int value = valueKey + 97;
        while (true) {
            out[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(out, 0).intern();
            }
            value = value + data[index] + 4;
            pos++;
            index++;
        }
    }
}
