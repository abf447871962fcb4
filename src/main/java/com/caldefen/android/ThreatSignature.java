/*
 * Base threat signature identified by name, type and hash, and compared and hashed on exactly
 * those three fields. fromJson builds one from the entry of EngineConfig.jsonConfig stored under
 * the given key. A static map filled at class load pairs decoded strings for lookup. JSON field
 * names, map entries and toString separators are all rebuilt by decode from the data table.
 */
package com.caldefen.android;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreatSignature {

    public String name;
    public String type;
    public String hash;

    /**
     * All three arguments are interned, so each must be non-null or a NullPointerException is
     * thrown.
     */
    public ThreatSignature(String name, String type, String hash) {
        this.name = name.intern();
        this.type = type.intern();
        this.hash = hash.intern();
    }

    /**
     * Feeds decode arguments in the static initializer and in fromJson.
     */
    public static int seed = 73;

    public static final byte[] data = { 127, -41, 80, 123, -3, 0, 0, 20, 10, -13, -4, 19, -49, 41, -11, 18, 0, -57, -26, -12, 10, -13, -4, 19, -21, 4, 9, -11, 18, 0, 29, -7, 16, -17, 17, -9, -4, 14, -83, 84, -19, 12, 3, -11, 13, -9, 5, -7, 19, 8, 2, 5, -15, -69, 33, 35, 9, -4, 5, -5, 10, 1, -2, -17, 19, -11, 6, -1, -78, 52, 27, 0, -3, 7, 75, 20, 10, -13, -4, 19, -38, 19, 12, -8, -43, -26, -6, 0, 0, -2, 0, 0, 47, 0, -4, -3, -6, -2, 19, -11, 6, -1, -78, 84, -19, 12, 3, -11, 13, -9, 5, -7, 35, -7, 6, -11, 4, -8, -69, 84, -19, 12, 3, -11, 13, -9, 5, -7, 75, 20, 10, -13, -4, 19, -43, 37, -8, 9, -53, -26, -5, 0, 0, -1, 0, 0, -12, 10, -13, -4, 19, -21, 10, 5, -8, 9, 29, 0, 5, -69, 27, 23, 8, 3, -10, 16, -13, -4, 10, 20, 11, 11, -22, 17, -13, -4, 0, 0, -12, 10, -13, -4, 19, -21, 15, -13, 12, -8, 20, 10, -13, -4, 19 };

    /**
     * Filled once by the static initializer and read by lookup.
     */
    public static HashMap<String, String> table = new HashMap<>();


    // Rebuilds an encoded string from the data table.
    public static String decode(int start, int first, int offset) {
        // Emits 27 - start bytes. The first is first + 9, and each next one adds data[index], with
        // index starting at offset + 4. For example, start 24 and offset 139 give three bytes
        // using data[143] and data[144]. The result is an interned Latin-1 string.
        int index = offset + 4;
        int size = 27 - start;
        int value = first + 9;
        byte[] chars = new byte[size];
        int pos = -1;
        int last = size - 1;

        while (true) {
            ++pos;
            chars[pos] = (byte) value;
            if (pos == last) {
                return new String(chars, 0).intern();
            }
            value += data[index++];
        }
    }

    /**
     * Returns null for any key not in the table.
     */
    public static final String lookup(String key) {
        String alg = table.get(key);
        return alg;
    }

    static {
        // Runs once at class load, before any lookup can read the map. A repeated key would
        // overwrite the value stored by an earlier put.
        table.put(decode(data[161], data[13] - 1, 139), decode(data[44], seed, 152));
        table.put(decode(data[161], data[13], data[39] + 1), decode(data[5], seed, 44));
        table.put(decode(data[161], data[13] + 1, data[5]), decode(data[66], 56, 88));
        table.put(decode(data[161], -data[84], -data[84] | 0x80), decode(data[8], seed, 108));
        table.put(decode(data[161], 44, 136), decode(data[49], 67, -data[18]));
        table.put(decode(data[161], 45, 82), decode(data[7], seed - 5, 165));
    }


    /**
     * json is a key into EngineConfig.jsonConfig, not JSON text. Returns null for a null key, when
     * no config is loaded, or on a JSONException from a missing entry or field. Otherwise it reads
     * three string fields under decoded names.
     */
    public static ThreatSignature fromJson(String json) {
        if (json != null) {
            JSONObject config = EngineConfig.jsonConfig;
            if (config != null) {
                try {
                    JSONObject details = config.getJSONObject(json);
                    String name = details.getString(decode(data[184], seed | 0x22, data[184]));
                    String typ = details.getString(decode(data[32], seed | 0x22, 174));
                    String hash = details.getString(decode(data[32], seed | 0x22, 142));
                    ThreatSignature threatSignature = new ThreatSignature(name, typ, hash);
                    return threatSignature;
                } catch (JSONException err) {
                    decode(-data[24], data[74], 184);
                    decode(-data[24], data[74], 184);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // The type check runs first, so null or unrelated objects return false before the identity
        // test. Subclasses add no equality, so a ThreatRule or labelled signature equals a base
        // signature with the same three fields.
        if (!(obj instanceof ThreatSignature)) {
            return false;
        }
        ThreatSignature other = (ThreatSignature) obj;
        if (this == obj) {
            return true;
        }
        return this.name.equals(other.name)
                && this.type.equals(other.type)
                && this.hash.equals(other.hash);
    }

    @Override
    public int hashCode() {
        // Sums the three field hashes, which stays consistent with equals because both use exactly
        // name, type and hash.
        return name.hashCode() + type.hashCode() + hash.hashCode();
    }

    @Override
    public String toString() {
        // Interleaves decoded separators with the three fields and interns the result.
        return (decode(data[37], data[74], data[42])
                + this.name
                + decode(data[37], data[5], data[5] + 70)
                + this.type
                + decode(data[37], data[5], data[5] + 124)
                + this.hash).intern();
    }
}
