package zenvoza.cloudpick.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preference helpers. The forms without a file name use the app's file "sp_zenvoza_data".
 */
public class SpUtils {
    private static final String SP_NAME = "sp_zenvoza_data";

    private static SharedPreferences sp(String spName) {
        return AppData.getAppData().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        putString(SP_NAME, key, value);
    }

    public static void putString(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public static String getString(String spName, String key, String defValue) {
        return sp(spName).getString(key, defValue);
    }

    public static String getStringDefString(String key, String defValue) {
        return getString(SP_NAME, key, defValue);
    }

    public static void putInt(String key, int value) {
        sp(SP_NAME).edit().putInt(key, value).apply();
    }

    /** 0 when never saved. */
    public static int getInt(String key) {
        return sp(SP_NAME).getInt(key, 0);
    }

    public static void putLong(String key, long value) {
        sp(SP_NAME).edit().putLong(key, value).apply();
    }

    /** 0 when never saved. */
    public static long getLong(String key) {
        return sp(SP_NAME).getLong(key, 0L);
    }
}
