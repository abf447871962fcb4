package com.caldefen.android;

import android.content.Context;

/**
 * Context and dialog texts of the access-time and expiry checks (AccessTimeChecker). The texts
 * are null until the host sets them.
 */
public final class Globals {
    public static Context appContext;
    public static String expiryTitle;
    public static String expiryMessageTemplate;
    public static String accessTimeTitle;
    public static String accessTimeMessageTemplate;
    public static String dialogButtonText;
}
