/*
 * Timer task that closes a VGDialogActivity. It sends a local broadcast carrying a boolean extra
 * set to true, then sends the dialog's type through the activity's broadcastIntent, and finally
 * calls cancelAndFinish. The names it sends are built by its own decodeString.
 */
package com.caldefen.android;

import android.content.Intent;

import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGDialogActivity;

import java.util.TimerTask;

public final class DialogTimerTask extends TimerTask {
	public VGDialogActivity activity;

	public static final byte[] encodedStrings = { 16, -2, 93, 37, -4, -19, 9, -8, -1, 13, -6, 0, -13, -2, 8, -1, -4, -10, 10, -25, 13, 1, -7, 6, -13, -5, 6, -22, -1, 3, 28, -38, 10, -13, 9, 4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -74, 13, -16, 18, -19, 12, 52, -36, -4, 1, 7, -5, -5, 5, -28, 9, 10, -12, 11, 2, -21, -13, 11, 11, -16, 1, -1, -1, -7, 12, -5, 5, 50, 24, -35, -54, -1, 3, 0, 10, -21, 9, 4, 0, -13, -2, -15, 87, -83, -6, 10, -13, -2, 9, -7, 5, 69, -86, 10, 1, 67, -67, -17, -2, 78, -67, -7, -16, 13, -15, 80, -23, 19, -85, 12, 0, -14, -1, 8, -17, 67 };

	public DialogTimerTask(VGDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		VGDialogActivity.getTag(activity);
		
		decodeString(encodedStrings[35], encodedStrings[11], encodedStrings[11]).intern();
		
		Intent intent = new Intent(decodeString(-encodedStrings[66], encodedStrings[30], encodedStrings[37] - 1).intern());
		
		intent.putExtra(decodeString(-encodedStrings[66], 44, 49).intern(), true);
		
		// Uses the application context because a TimerTask runs on the timer's thread, and the
		// activity is finished just after.
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
		
		Intent intent2 = new Intent(decodeString(encodedStrings[11], encodedStrings[6], 42).intern());
		// The same decoded string is used as both the action and the extra key.
		intent2.putExtra(decodeString(encodedStrings[11], encodedStrings[6], 42).intern(), VGDialogActivity.getDialogType(activity));
		VGDialogActivity.broadcastIntent(activity, activity.getApplicationContext(), intent2);
		
		// Finishes only after both broadcasts, while the activity's dialog type is still readable.
		VGDialogActivity.cancelAndFinish(activity);
	}

	/**
	 * Builds 52 - K2 bytes: the first is 118 - K1, and each later byte subtracts encodedStrings at
	 * index 76 - K3 + n, plus 2. The index is advanced before each read, so K2 = 50 gives two
	 * chars and reads only index 76 - K3.
	 */
	public static String decodeString(int K1, int K2, int K3) {

		int key1 = 118 - K1;

		int baseIndex = 75 - K3;

		int length = 52 - K2;

		byte[] buffer = new byte[length];

		int i = 0;
		while (true) {
			buffer[i] = (byte) (key1);
			if (i + 1 == length) {
				return new String(buffer, 0);
			}
			baseIndex++;
			key1 = key1 - encodedStrings[baseIndex] - 2;
			i++;
		}
	}

}
