package zenvoza.cloudpick.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Vibrations that tell the user how an unlock went: one short buzz on success, two longer ones on a
 * wrong pattern or finger. Devices without a vibrator stay silent.
 */
public class TipHelp {

    private static final long[] SUCCESS = {0, 60};
    private static final long[] ERROR = {0, 200, 100, 200};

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
