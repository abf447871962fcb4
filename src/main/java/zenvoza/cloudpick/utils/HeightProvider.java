package zenvoza.cloudpick.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard of an activity: after each layout pass of the window it compares the
 * window's height with the part of it left visible, and tells the listener when that changes.
 * The listener gets the keyboard's height (0 when it is closed) and the height of the screen area
 * above it, in pixels.
 */
public class HeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final Rect visible = new Rect();
    private View rootView;
    private HeightListener listener;
    private int lastKeyboardHeight = -1;

    public HeightProvider(Activity activity) {
        this.activity = activity;
    }

    public HeightProvider init() {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getHeight();
        int covered = windowHeight - visible.bottom;
        // A small covered strip is a navigation bar, not a keyboard.
        int keyboardHeight = covered > windowHeight / 5 ? covered : 0;
        if (keyboardHeight != lastKeyboardHeight) {
            lastKeyboardHeight = keyboardHeight;
            if (listener != null) listener.onHeightChanged(keyboardHeight, windowHeight - keyboardHeight);
        }
    }

    public interface HeightListener {
        void onHeightChanged(int keyboardHeight, int screenHeight);
    }
}
