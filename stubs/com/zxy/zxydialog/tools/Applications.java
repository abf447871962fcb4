// Stand-in for zxydialog (com.zxy.zxydialog): the running Application, for toasts shown without a caller's Context.
package com.zxy.zxydialog.tools;

import android.content.Context;

public final class Applications {

    private Applications() {
    }

    /** The current process's Application, as ActivityThread knows it. */
    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no Application in this process", e);
        }
    }
}
