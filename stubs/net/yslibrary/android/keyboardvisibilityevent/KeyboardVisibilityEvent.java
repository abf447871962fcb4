// Stand-in for KeyboardVisibilityEvent 2.x (net.yslibrary.android.keyboardvisibilityevent; the served 3.0.0-RC3
// offers registerEventListener only on its INSTANCE, not as the static method the app calls): watches the
// activity's layout and reports the keyboard as open while the visible window area is more than 15% shorter than
// the root view.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityEvent {

    private KeyboardVisibilityEvent() {
    }

    public static void registerEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
        View root = activity.findViewById(android.R.id.content).getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private boolean open;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                boolean nowOpen = root.getHeight() - visible.height() > root.getHeight() * 0.15;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onVisibilityChanged(nowOpen);
                }
            }
        });
    }
}
