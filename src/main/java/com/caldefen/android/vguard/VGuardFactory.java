package com.caldefen.android.vguard;

import android.content.Context;

import com.caldefen.android.VGuardImpl;

public class VGuardFactory {

    /** Debug flag. **/
    public static boolean debug = false;

    /**
     * Retrieves VGuard singleton instance.
     * @param context Context of the application
     * @return singleton instance
     * @exception Exception if the instance cannot be obtained.
     */
    public VGuard getVGuard(Context context) throws Exception {
        return VGuardImpl.getInstance(context);
    }

}
