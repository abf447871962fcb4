/*
 * Parses a JSON text holding two arrays into string lists and can render them back as text. parse
 * fills names and ids from the two arrays, and toString joins the lists with fragments rebuilt by
 * decode from encodedData.
 */
package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListJson extends JSONObject {
    /**
     * Used in parse as key >>> 1, which is 54 for 108.
     */
    public static int key = 108;
    public static final byte[] encodedData = {
        (byte) 65,
        (byte) 215,
        (byte) 215,
        (byte) 236,
        (byte) 211,
        (byte) 7,
        (byte) 4,
        (byte) 10,
        (byte) 7,
        (byte) 13,
        (byte) 248,
        (byte) 50,
        (byte) 210,
        (byte) 26,
        (byte) 3,
        (byte) 250,
        (byte) 1,
        (byte) 16,
        (byte) 255,
        (byte) 6,
        (byte) 39,
        (byte) 232,
        (byte) 251,
        (byte) 4,
        (byte) 254,
        (byte) 9,
        (byte) 20,
        (byte) 4,
        (byte) 250,
        (byte) 20,
        (byte) 254,
        (byte) 8,
        (byte) 251,
        (byte) 4,
        (byte) 60,
        (byte) 17,
        (byte) 195,
        (byte) 251,
        (byte) 16,
        (byte) 3,
        (byte) 253,
        (byte) 4,
        (byte) 8,
        (byte) 251,
        (byte) 4,
        (byte) 60,
        (byte) 20,
        (byte) 4,
        (byte) 250,
        (byte) 20,
        (byte) 254,
        (byte) 8,
        (byte) 251,
        (byte) 4,
        (byte) 251,
        (byte) 16,
        (byte) 3,
        (byte) 253,
        (byte) 4,
        (byte) 8,
        (byte) 251,
        (byte) 4
    };
    /**
     * Set only by parse. After the no-argument constructor both lists are null, and toString
     * prints them as null.
     */
    public List names;
    public List ids;

    public ListJson() {
    }

    /**
     * getJSONArray throws JSONException when a key is missing or not an array. Elements are
     * converted with toString, so numbers become their text and JSON null becomes the text null.
     */
    public static ListJson parse(String json) throws JSONException {
        ListJson listJson = new ListJson(json);
        // lengthKey 23 gives 32 - 23 = 9 bytes, and the differences are read from data[46] onward.
        JSONArray nameArray = listJson.getJSONArray(decode(75, 23, 42).intern());
        JSONArray idArray = listJson.getJSONArray(decode(key >>> 1, 23, encodedData[11]).intern());
        ArrayList nameList = new ArrayList();
        ArrayList idList = new ArrayList();
        int nameCount = nameArray.length();
        for (int i = 0; i < nameCount; i++) {
            nameList.add(nameArray.get(i).toString());
        }
        int idCount = idArray.length();
        for (int i = 0; i < idCount; i++) {
            idList.add(idArray.get(i).toString());
        }
        listJson.names = nameList;
        listJson.ids = idList;
        return listJson;
    }

    @Override
    public final String toString() {
        byte[] data = encodedData;
        byte seed = data[16];
        String prefix = decode(23, seed - 1, seed - 1).intern();
        List list = this.names;
        byte separatorSeed = data[26];
        // The lists are concatenated in List.toString form, such as [a, b], with the elements
        // unquoted.
        return prefix + list + decode(data[16] - 1, separatorSeed, separatorSeed | 11).intern() + this.ids + "}";
    }

    public ListJson(String json) throws JSONException {
        super(json);
    }

    // Rebuilds an obfuscated string from running differences stored in encodedData.
    public static String decode(int valueKey, int lengthKey, int indexKey) {
        // Starts at valueKey + 44. Each next byte is the previous one minus data[index] plus 5,
        // with the index advanced after the read, so the first difference is data[indexKey + 4].
        int value = valueKey + 44;
        int index = indexKey + 4;
        // lengthKey must be below 32 to get at least one byte.
        int length = 32 - lengthKey;
        byte[] data = encodedData;
        byte[] out = new byte[length];
        int pos = -1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == out.length - 1) {
                return new String(out, 0);
            }
            value = (value - data[index]) + 5;
            index++;
        }
    }
}
