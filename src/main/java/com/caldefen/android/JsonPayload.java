/*
 * Holds a name, a value and a hash, and serializes them as one three-key JSON object. The key
 * names are rebuilt by decode from encodedData. toJson prints the trace of any JSONException and
 * still returns the keys that were put before the failure.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload {
    /**
     * toJson reads it as key & 47, which is 13 for 29. Reassigning it changes the second key name.
     */
    public static int key = 29;
    public static final byte[] encodedData = {
        (byte) 3,
        (byte) 229,
        (byte) 26,
        (byte) 126,
        (byte) 4,
        (byte) 14,
        (byte) 237,
        (byte) 10,
        (byte) 250,
        (byte) 19,
        (byte) 246,
        (byte) 8,
        (byte) 244,
        (byte) 10,
        (byte) 250,
        (byte) 19,
        (byte) 246,
        (byte) 19,
        (byte) 255,
        (byte) 2,
        (byte) 252,
        (byte) 255,
        (byte) 249,
        (byte) 14,
        (byte) 238,
        (byte) 11,
        (byte) 252
    };
    public String hash;
    public String name;
    public String value;

    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            byte[] data = encodedData;
            // data[18] is the byte 255, which is -1, so indexKey is 0 and decode builds 4 + 7 = 11
            // bytes. A null field is stored with put(name, null), which removes that key instead
            // of writing a null.
            JSONObject withName = json.put(decode(data[18] + 1, data[4], -data[18]).intern(), this.name);
            int flags = key;
            JSONObject withValue = withName.put(decode(flags & 47, -data[18], -data[18]).intern(), this.value);
            String hashKey = decode(-data[8], data[18] + 1, data[18] + 1).intern();
            withValue.put(hashKey, this.hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // Rebuilds an obfuscated string from running differences stored in encodedData.
    public static String decode(int indexKey, int lengthKey, int valueKey) {
        // Each byte after the first is the previous byte plus the next entry minus 1. The index is
        // advanced before each read, so the first difference comes from data[17 - indexKey].
        int index = 16 - indexKey;
        int value = 101 - valueKey * 2;
        byte[] data = encodedData;
        byte[] out = new byte[lengthKey + 7];
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == out.length - 1) {
                return new String(out, 0);
            }
            pos++;
            index++;
            value = (value + data[index]) - 1;
        }
    }
}
