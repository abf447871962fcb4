package zenvoza.cloudpick.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the user picked, as a language tag ("en", "zh", ...; "" follows the system), saved
 * in the "multi_language" preferences and applied to the application and to every activity.
 */
public class MultiLanguageUtil {
    private static final String PREFS_NAME = "multi_language";
    private static final String KEY_LANGUAGE = "language";

    /** The saved language tag; "" when the app follows the system. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    /** Saves the language ("" to follow the system) and applies it to the application. */
    public static void setLanguage(Context context, String languageTag) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, languageTag).apply();
        init(context);
    }

    /** Applies the saved language to the application's resources. */
    public static void init(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The context an activity should use: the given one with the saved language. */
    public static Context attachBaseContext(Context context) {
        String tag = getLanguage(context);
        if (TextUtils.isEmpty(tag)) return context;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(configuration);
    }

    private static Locale locale(Context context) {
        String tag = getLanguage(context);
        return TextUtils.isEmpty(tag) ? Resources.getSystem().getConfiguration().getLocales().get(0) : Locale.forLanguageTag(tag);
    }
}
