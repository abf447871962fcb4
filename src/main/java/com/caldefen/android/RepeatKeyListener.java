/*
 * Base keyboard action listener that sends every key except shift straight to onKeyRepeat, and
 * uses shift to detect a double tap. A first shift press records its time, sets the repeating flag
 * and posts a RepeatKeyRunnable to run after 200 ms. That runnable calls onKeyRepeat if the flag
 * is still set. A second shift press within repeatIntervalMs clears the flag, cancels the pending
 * runnable and calls onKeyTap instead. Subclasses supply both callbacks, and the other listener
 * events are ignored.
 */
package com.caldefen.android;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;

public abstract class RepeatKeyListener implements KeyboardView.OnKeyboardActionListener {

	public int keyCode;
	public int[] keyCodes;
	public boolean repeating;
	/**
	 * Time of the last shift press that started a wait. It starts at 0, so the first shift press
	 * always starts a wait.
	 */
	public long lastKeyTime = 0;
	public Handler handler;
	/**
	 * Double-tap window in milliseconds; the delayed single-press action in onKey uses the same
	 * 200 as a literal.
	 */
	public long repeatIntervalMs = 200;
	public RepeatKeyRunnable repeatRunnable;
	public static final byte[] encodedTable = {
		72, -69, 114, -65, 4, -25, -8, 77, -58, 4, -8, -4, -21, 45, -82, -1,
		-27, 82, -42, -48, -4, -1, -15, 68, -59, -28, -11, 1, 62, -33, -40, -4,
		-20, -13, 0, 4, -9, 15, -38, 28, -33, -27, 16, -20, 7, -24, 7, 28,
		-41, -24, 4, -13, -6, 27, -36, -17, -8, 8, -16, 2, -20
	};

	public RepeatKeyListener() {
		// new Handler() binds to the constructing thread's Looper, so the listener must be built
		// on a thread that has one, and delayed actions run there.
		handler = new Handler();
		repeatRunnable = new RepeatKeyRunnable(this);
	}

	public static boolean isRepeating(RepeatKeyListener listener) {
		return listener.repeating;
	}

	public static int getKeyCode(RepeatKeyListener listener) {
		return listener.keyCode;
	}

	public static int[] getKeyCodes(RepeatKeyListener listener) {
		return listener.keyCodes;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		keyCode = primaryCode;
		this.keyCodes = keyCodes;
		// Other keys act at once and cancel any pending shift action, so a shift press followed
		// within 200 ms by another key does not also fire the single-shift action.
		if (primaryCode != Keyboard.KEYCODE_SHIFT) {
			repeating = true;
			handler.removeCallbacks(repeatRunnable);
			onKeyRepeat(keyCode);
		} else {
			// A second shift press within repeatIntervalMs counts as a double tap
			decodeEncodedString(encodedTable[27],encodedTable[27],encodedTable[27]).intern();
			new StringBuilder().append(decodeEncodedString(encodedTable[34],encodedTable[34],encodedTable[34]).intern()).append(lastKeyTime);
			long currentTime = System.currentTimeMillis();
			// e.g. presses at t=1000 and t=1150 differ by 150 < 200, so the second is a double
			// tap; presses at t=1000 and t=1300 make the second start a new wait.
			if ((currentTime - lastKeyTime) < repeatIntervalMs) {
				repeating = false;
				handler.removeCallbacks(repeatRunnable);
				onKeyTap(keyCode);
			} else {
				repeating = true;
				handler.postDelayed(repeatRunnable, 200);
				// lastKeyTime moves only when a wait starts, so a double tap is measured from the
				// press that started that wait.
				lastKeyTime = currentTime;
			}
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	public abstract void onKeyTap(int keyCode);

	public abstract void onKeyRepeat(int keyCode);
	
	/**
	 * Builds a string of 27 + 5*packageNameLen bytes: the first byte is 108 - 40*xorKey, and each
	 * next one subtracts encodedTable[from] + 7, with from starting at 4 + 26*signatureLen. Each
	 * byte maps to a char from 0 to 255.
	 */
	public static String decodeEncodedString(int packageNameLen, int signatureLen,
	  		int xorKey) {
	  	 int j = 27 + 5 * packageNameLen;
	  	 byte[] packageNameByteArray = new byte[j];
	  	 for(int i = 0, key = 108-40*xorKey, from = 4+26*signatureLen; ; i++, key=key-encodedTable[from]-7, from++) {
	  		 packageNameByteArray[i] = (byte) key;
	  		 if (i + 1 == j) {
	  			 return new String(packageNameByteArray, 0);
	  		 }
	  	 }
	 }

}
