// Stand-in for zxydialog (com.zxy.zxydialog): one toast at a time on the main thread; a new one replaces the one
// showing. time is a Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG); without it the toast is short.
package com.zxy.zxydialog.tools;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public final class MyToast {

    private static final MyToast INSTANCE = new MyToast();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Toast current;

    private MyToast() {
    }

    public static MyToast getINSTANCE() {
        return INSTANCE;
    }

    public void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(String text, int time) {
        main.post(() -> replace(Toast.makeText(Applications.context(), text, time)));
    }

    public void show(View view) {
        show(view, Toast.LENGTH_SHORT);
    }

    @SuppressWarnings("deprecation")
    public void show(View view, int time) {
        main.post(() -> {
            Toast toast = new Toast(Applications.context());
            toast.setView(view);
            toast.setDuration(time);
            replace(toast);
        });
    }

    private void replace(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }
}
