package com.caldefen.android;

import com.google.gson.Gson;

/**
 * JSON form of the report models (their SerializedName keys) sent to the threat-intelligence
 * server.
 */
public final class JsonSerializer {

    private static final Gson GSON = new Gson();

    public static String toJson(Object model) {
        return GSON.toJson(model);
    }
}
