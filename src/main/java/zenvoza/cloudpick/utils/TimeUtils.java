package zenvoza.cloudpick.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** A server date as epoch milliseconds text, for getStrTime; "" if it is no date. */
    public static String getTime(String date) {
        long time = DateUtil.getDateLong(date);
        return time == 0 ? "" : String.valueOf(time);
    }

    /** Epoch milliseconds text shown in the given pattern (English names); "" if it is no number. */
    public static String getStrTime(String millis, String pattern) {
        if (TextUtils.isEmpty(millis)) return "";
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
