/*
 * Delayed action for a single shift press: if the listener is still marked repeating when it runs,
 * it calls onKeyRepeat with the listener's last key code.
 */
package com.caldefen.android;

public final class RepeatKeyRunnable implements Runnable {

	public RepeatKeyListener listener;

	public RepeatKeyRunnable(RepeatKeyListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (RepeatKeyListener.isRepeating(listener)) {
			int keyCode = RepeatKeyListener.getKeyCode(listener);
			RepeatKeyListener.getKeyCodes(listener);
			listener.onKeyRepeat(keyCode);
		}
	}
}
