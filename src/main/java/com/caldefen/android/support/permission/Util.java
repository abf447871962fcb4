package com.caldefen.android.support.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.caldefen.android.support.content.ContextCompat;

/**
 * Checks used by PermissionRequest before it starts the permission activity.
 */
public final class Util {

    /**
     * True when every permission is granted already.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the application declares the activity in its manifest.
     */
    public static boolean isActivityExists(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        return intent.resolveActivityInfo(context.getPackageManager(), 0) != null;
    }
}
