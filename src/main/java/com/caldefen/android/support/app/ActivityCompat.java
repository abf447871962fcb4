package com.caldefen.android.support.app;

import android.app.Activity;
import android.content.Context;

import com.caldefen.android.support.content.ContextCompat;

/**
 * The SDK's copy of the support library's activity helpers.
 */
public final class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
