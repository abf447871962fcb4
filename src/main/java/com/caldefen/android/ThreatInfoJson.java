/*
 * Converts a list of BasicThreatInfo into a JSONArray, one object per entry, holding threat class,
 * info and name under keys that decode rebuilds from keyBytes. It extends JSONObject but only uses
 * static members.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatInfoJson extends JSONObject {

    /**
     * Entries keep the list's order. An empty list gives an empty array.
     */
    public static JSONArray toJsonArray(List<BasicThreatInfo> list) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        for (BasicThreatInfo basicThreatInfo : list) {
            JSONObject jSONObject = new JSONObject();
            // decode here does not intern, so intern is applied at each call. The third argument
            // sets the key length: i3 * 8 + 4, so 1 gives 12 characters and 0 gives 4.
            jSONObject.put(decode(-keyBytes[17], 0, 1).intern(), basicThreatInfo.getThreatClass());
            jSONObject.put(decode(0, 2, 0).intern(), basicThreatInfo.getThreatInfo());
            jSONObject.put(decode(5, 1, 0).intern(), basicThreatInfo.getThreatName());
            jSONArray.put(jSONObject);
        }
        return jSONArray;
    }

    public static final byte[] keyBytes = {39, 22, -13, 68, 3, -10, 7, -15, 10, -10, -14, 8, -15, -6, 17, -34, 35, -11, -13, -30, 25};

    /**
     * The index is advanced before each read, so the first entry used is 10 - 3 * i2. The first
     * code is 105 + i, and each following code adds the next entry plus 2.
     */
    public static String decode(int i, int i2, int i3) {
        int i4 = 9 - (i2 * 3);
        int i5 = i3 * 8 + 4;
        int i6 = 105 + i;
        byte[] bArr = new byte[i5];
        int i7 = 0;
        while (true) {
            int i8 = i4 + 1;
            bArr[i7] = (byte) i6;
            int i9 = i7 + 1;
            if (i9 == i5) {
                return new String(bArr, 0);
            }
            i6 += keyBytes[i8] + 2;
            i4 = i8;
            i7 = i9;
        }
    }
}
