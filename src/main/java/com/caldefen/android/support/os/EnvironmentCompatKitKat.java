package com.caldefen.android.support.os;

import android.os.Environment;

import java.io.File;

/**
 * Storage state on API 19 and later, where the platform answers for any path.
 */
final class EnvironmentCompatKitKat {

    static String getStorageState(File file) {
        return Environment.getStorageState(file);
    }
}
