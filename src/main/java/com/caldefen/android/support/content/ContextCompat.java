package com.caldefen.android.support.content;

import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * The SDK's copy of the support library's context helpers.
 */
public final class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
