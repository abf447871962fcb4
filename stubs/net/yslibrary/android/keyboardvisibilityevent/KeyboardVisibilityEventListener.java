// Stand-in for KeyboardVisibilityEvent 2.x (net.yslibrary.android.keyboardvisibilityevent): told when the soft
// keyboard opens or closes.
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
