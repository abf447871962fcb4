package zenvoza.cloudpick.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short vibrations telling the user how an unlock went: one short pulse for success, three for an
 * error.
 */
public class TipHelp {

    private static final long[] SUCCESS = {0, 50};
    private static final long[] ERROR = {0, 100, 80, 100, 80, 100};

    public static void VibrateSuccess(Context context) {
        vibrate(context, SUCCESS);
    }

    public static void VibrateError(Context context) {
        vibrate(context, ERROR);
    }

    private static void vibrate(Context context, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        else
            vibrator.vibrate(pattern, -1);
    }
}
