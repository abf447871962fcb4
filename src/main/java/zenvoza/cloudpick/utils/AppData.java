package zenvoza.cloudpick.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide saved values (first run done, face bound, image host, nickname, ...), kept in shared
 * preferences. init must run first (App does it); it also keeps the application context for
 * SpUtils and User.
 */
public class AppData {
    private static final String PREFS_NAME = "app_data";
    private static final AppData appData = new AppData();

    private Context context;
    private SharedPreferences preferences;

    private AppData() {
    }

    public static AppData getAppData() {
        return appData;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** false when the key was never saved. */
    public boolean getAsBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /** null when the key was never saved. */
    public String getAsString(String key) {
        return preferences.getString(key, null);
    }
}
