/*
 * Runnable that shows the edit text's popup, passing the caps-lock state read from that edit text
 * at the moment it runs, not when it is built.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class EditTextRefreshRunnable implements Runnable {

    public VKSecureEditText editText;

    public EditTextRefreshRunnable(VKSecureEditText localEditText) {
        this.editText = localEditText;
    }

    @Override
    public void run() {
        VKSecureEditText.showPopup(editText, VKSecureEditText.getCapsLockState(editText));
    }
}
