/*
 * Runnable that always reopens a VKSecureEditText's popup with its current caps-lock state. There
 * is no keyboard or pending-connection check.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class SecureTextRefresher implements Runnable
{
    public VKSecureEditText editText;
    
    public SecureTextRefresher(final VKSecureEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public final void run() {
        VKSecureEditText.showPopup(this.editText, VKSecureEditText.getCapsLockState(this.editText));
    }
}
