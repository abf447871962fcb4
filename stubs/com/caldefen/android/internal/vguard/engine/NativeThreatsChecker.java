// Stand-in for the SDK's native threat checker (its checks run in the native library that is not
// here). The file checks are done plainly in Java; the checks that need native access find
// nothing.
package com.caldefen.android.internal.vguard.engine;

import android.content.Context;

import java.io.File;

public final class NativeThreatsChecker {

    /** True when any of the first count paths exists. */
    public boolean checkForSuFilesNative(String[] paths, int count) {
        for (int i = 0; i < count && i < paths.length; i++) {
            if (paths[i] != null && new File(paths[i]).exists()) {
                return true;
            }
        }
        return false;
    }

    /** SUID/SGID files found on the system: none without native access. */
    public String[] findSuidSgidFiles() {
        return new String[0];
    }

    /** Listening ports, one "address port state" line each: none without native access. */
    public String listPortUsing(Context context) {
        return null;
    }

    /** Non-zero: the dex optimisation was not run, so no comparison is made. */
    public int dexOptFunction(String apkPath, String oatPath) {
        return -1;
    }
}
