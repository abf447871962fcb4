package zenvoza.cloudpick.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.Toast;

public class Tools {

    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ToastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, float dpValue) {
        return SizeUtils.dp2px(context, dpValue);
    }

    public static void Sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Copies text to the clipboard and toasts the given message. */
    public static void copyText(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastMessage(context, toast);
        }
    }

    /** Grey copy of a bitmap. */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /** Card number with all but the last four digits hidden: "**** **** **** 1234"; "" for none. */
    public static String hideCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) return "";
        String last = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
        return "**** **** **** " + last;
    }

    /** Phone number with the middle hidden, e.g. "81234567" gives "81****67"; "" for none. */
    public static String hidePartialPhoneSg(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        if (phone.length() <= 4) return phone;
        StringBuilder sb = new StringBuilder(phone.substring(0, 2));
        for (int i = 2; i < phone.length() - 2; i++) sb.append('*');
        return sb.append(phone.substring(phone.length() - 2)).toString();
    }

    /** Groups of four separated by a blank: "81234567" gives "8123 4567"; "" for none. */
    public static String addBlank4(String text) {
        if (TextUtils.isEmpty(text)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }
}
