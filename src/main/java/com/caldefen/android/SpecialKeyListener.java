/*
 * Callback for control keys; the keyboard calls it with code 10 when Enter is pressed.
 */
package com.caldefen.android;

public interface SpecialKeyListener {
    void onSpecialKeyClicked(int keyCode);
}
