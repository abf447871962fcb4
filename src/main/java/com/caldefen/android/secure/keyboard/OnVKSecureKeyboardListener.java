/*
 * Callback for secure keyboard show or hide, with its size.
 */
package com.caldefen.android.secure.keyboard;

public abstract interface OnVKSecureKeyboardListener
{
  public abstract void onVKSecureKeyboardChanged(boolean isShown, int width, int height);
}
