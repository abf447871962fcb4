/*
 * Builds the JSON envelope for one event. build stores four caller strings, the current time in
 * milliseconds and an int code in an inner object under six keys, then nests that object under a
 * single key of a new EventJson. Every key name is rebuilt by decode from encodedData, using keys
 * that are also read from encodedData.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventJson extends JSONObject {
    public static final byte[] encodedData = {
        (byte) 104,
        (byte) 161,
        (byte) 125,
        (byte) 244,
        (byte) 230,
        (byte) 245,
        (byte) 18,
        (byte) 223,
        (byte) 247,
        (byte) 238,
        (byte) 2,
        (byte) 226,
        (byte) 250,
        (byte) 242,
        (byte) 238,
        (byte) 38,
        (byte) 220,
        (byte) 227,
        (byte) 0,
        (byte) 230,
        (byte) 245,
        (byte) 6,
        (byte) 232,
        (byte) 233,
        (byte) 247,
        (byte) 242,
        (byte) 4,
        (byte) 232,
        (byte) 234,
        (byte) 37,
        (byte) 218,
        (byte) 241,
        (byte) 230,
        (byte) 245,
        (byte) 249,
        (byte) 248,
        (byte) 251,
        (byte) 247,
        (byte) 226,
        (byte) 0,
        (byte) 239,
        (byte) 246,
        (byte) 244,
        (byte) 228,
        (byte) 2,
        (byte) 251,
        (byte) 243,
        (byte) 6,
        (byte) 224,
        (byte) 241,
        (byte) 253,
        (byte) 231,
        (byte) 244,
        (byte) 8,
        (byte) 233,
        (byte) 242
    };

    // Wraps the given values and the current time in a single-entry event object.
    public static EventJson build(String first, String second, String third, String fourth, int code) throws JSONException {
        JSONObject payload = new JSONObject();
        byte[] data = encodedData;
        // data[23] is the byte 233, which is -23, so indexKey is 23, valueKey is 21 and lengthKey
        // is 21 & 3 = 1. decode therefore builds 3 bytes using data[19] and data[20].
        payload.put(decode(-data[23], (-data[23]) - 2, ((-data[23]) - 2) & 3), first);
        payload.put(decode(-data[5], -data[34], data[18]), second);
        payload.put(decode(data[15], 21, -data[13]), third);
        payload.put(decode(21, data[18], data[18] + 1), fourth);
        // The timestamp is taken when build runs, in milliseconds since the epoch.
        payload.put(decode(data[18], data[6], -data[46]), System.currentTimeMillis());
        payload.put(decode(data[6] + 1, data[6] + 1, -data[34]), code);
        EventJson eventJson = new EventJson();
        // The result has exactly one top-level entry, whose value is the payload object.
        eventJson.put(decode(-data[41], 21, -data[8]), payload);
        return eventJson;
    }

    // Rebuilds an obfuscated string from running differences stored in encodedData.
    public static String decode(int indexKey, int valueKey, int lengthKey) {
        // Starts at 118 - valueKey. The index is advanced before each read, so the first
        // difference comes from data[42 - indexKey], and each next byte is the previous one minus
        // that entry minus 11.
        int value = 118 - valueKey;
        int index = 41 - indexKey;
        // lengthKey must be at least -1 so that the array has a first slot.
        int length = lengthKey + 2;
        byte[] data = encodedData;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            index++;
            if (pos == length - 1) {
                return new String(out, 0).intern();
            }
            value = (value - data[index]) - 11;
            pos = next;
        }
    }
}
