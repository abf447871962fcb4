/*
 * Static shortcuts that pass text, a string resource, or a view, with or without a display time,
 * to the MyToast singleton.
 */
package com.zxy.zxydialog;

import android.content.res.Resources;
import android.view.View;

import com.zxy.zxydialog.tools.Applications;
import com.zxy.zxydialog.tools.MyToast;

/**
 * 自定义Toast
 * <p>
 */

public class TToast {

    public static void show(String text) {
        MyToast.getINSTANCE().show(text);
    }

    public static void show(int Stringid) {
        // The resource id is resolved through Applications.context(). An unknown id makes
        // getString throw Resources.NotFoundException before anything is shown.
        Resources res = Applications.context().getResources();
        MyToast.getINSTANCE().show(res.getString(Stringid));
    }

    public static void show(String text, int time) {
        // time is passed through unchanged, and MyToast decides what its unit means.
        MyToast.getINSTANCE().show(text, time);
    }

    public static void show(int Stringid, int time) {
        Resources res = Applications.context().getResources();
        MyToast.getINSTANCE().show(res.getString(Stringid), time);
    }

    public static void show(View view) {
        MyToast.getINSTANCE().show(view);
    }

    public static void show(View view, int time) {
        MyToast.getINSTANCE().show(view, time);
    }




}
