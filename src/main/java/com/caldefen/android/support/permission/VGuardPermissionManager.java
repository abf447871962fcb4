package com.caldefen.android.support.permission;

import android.content.Context;

/**
 * Entry point for runtime permission requests: the request is shown by VGuardPermissionActivity
 * and its outcome goes to the callback.
 */
public final class VGuardPermissionManager {

    public static void requestPermission(Context context, String[] permissions, PermissionResultCallback callback) {
        PermissionRequest.getInstance().getPermission(context, permissions, callback);
    }
}
