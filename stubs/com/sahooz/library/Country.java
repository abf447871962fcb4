// Stand-in for CountryPicker (com.sahooz.library): a country with its calling code, name and flag drawable
// (0: none), carried between PickActivity and its caller as JSON.
package com.sahooz.library;

import org.json.JSONException;
import org.json.JSONObject;

public class Country {

    public int code;
    public String name;
    public int flag;

    public Country(int code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public String toJson() {
        try {
            return new JSONObject().put("code", code).put("name", name).put("flag", flag).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A missing or unreadable string gives a country with code 0, no name and no flag. */
    public static Country fromJson(String json) {
        if (json == null) {
            return new Country(0, null, 0);
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Country(object.optInt("code"), object.optString("name", null), object.optInt("flag"));
        } catch (JSONException e) {
            return new Country(0, null, 0);
        }
    }
}
