package zenvoza.cloudpick.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server dates come as "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd", or epoch milliseconds).
 */
public class DateUtil {
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) return null;
        String text = date.trim();
        if (text.matches("\\d{9,}")) return new Date(Long.parseLong(text));
        for (String pattern : SERVER_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** The server date shown in the given pattern (English names); the input itself if it is no date. */
    public static String getDate(String date, String pattern) {
        Date d = parse(date);
        if (d == null) return date == null ? "" : date;
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    /** The server date in epoch milliseconds; 0 if it is no date. */
    public static long getDateLong(String date) {
        Date d = parse(date);
        return d == null ? 0 : d.getTime();
    }
}
