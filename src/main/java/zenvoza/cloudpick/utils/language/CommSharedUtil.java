package zenvoza.cloudpick.utils.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Common settings kept in shared preferences (e.g. "isBindNets").
 */
public class CommSharedUtil {
    private static final String PREFS_NAME = "comm_shared";
    private static CommSharedUtil instance;
    private final SharedPreferences preferences;

    private CommSharedUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CommSharedUtil getInstance(Context context) {
        if (instance == null) instance = new CommSharedUtil(context);
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
