package com.caldefen.android.secure.keyboard;

/**
 * Told when the secure keypad shown inside a dialog appears (with its height) or goes away.
 */
public interface OnVKKeyBoardDialogListener {

    void onVKKeyBoardDialogChanged(boolean isShown, int height);
}
