/*
 * Handles the local broadcast that marks a dialog as closed. It drops the head of DialogManager's
 * shared queue, or the whole queue when a boolean extra is true, then asks the manager to show
 * what remains and unregisters itself. A new receiver is registered for each showDialog call, so
 * unregistering here keeps one listener per dialog. Its action and extra names come from its own
 * decodeString table.
 */
package com.caldefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldefen.android.vguard.LocalBroadcastManager;

public final class DialogReceiver extends BroadcastReceiver {
	
	public DialogManager dialogManager;
	
	public DialogReceiver(DialogManager dialogManager) {
		super();
		this.dialogManager = dialogManager;
	}

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, and the receiver then stays registered.
        if (decodeString(encodedStrings[25] , encodedStrings[25] , encodedStrings[25]).intern().equals(intent.getAction()))
        {
            try
            {
                // Extract data included in the Intent
                Bundle extras = intent.getExtras();
                if ((extras != null) && (extras.containsKey(decodeString(encodedStrings[25] , encodedStrings[10] , encodedStrings[10]).intern())))
                {
                    // When the extra is true the queue is cleared here; otherwise only the head is
                    // removed below, e.g. three tasks become two.
                    if (extras.getBoolean(decodeString(encodedStrings[25] , encodedStrings[10] , encodedStrings[10]).intern()) && (!DialogManager.getPendingTasks().isEmpty()))
                    {
                        // clear pending tasks
                        DialogManager.getPendingTasks().clear();
                    }
                }
                if (DialogManager.getPendingTasks() != null && (DialogManager.getPendingTasks().size() > 0))
                {
                    // remove the first pending task
                    DialogManager.getPendingTasks().remove(0);
                }
            }
            catch (Exception e)
            {
                // A failure while trimming the queue is only printed, and the code still goes on
                // to show the next dialog.
                e.printStackTrace();
            }
            
            if (DialogManager.getCurrentTask(dialogManager) != null && DialogManager.getCurrentTask(dialogManager).code > 1 && DialogManager.getPendingTasks().size() == 0) 
            {
            	DialogManager.getPendingTasks().clear();
            }

            // show pending dialog if there are any
            DialogManager.showPendingDialog(dialogManager, context, DialogManager.getPendingTasks());
            
            // Unregisters through the manager's stored reference, which showDialog set to the
            // receiver it registered.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(DialogManager.getReceiver(dialogManager));

        }
    }

	public static final byte[] encodedStrings = { 111, 111, 117, 29, -1, 14,
			-14, 3, -4, -18, 1, -5, 8, -3, -13, -4, -1, 5, -15, 20, -18, -6, 2,
			-11, 8, 0, -11, 17, -4, -8, -33, 33, -15, 8 };

	/**
	 * Builds 24 - 16 * K3 bytes: the first is K1 * 2 + 97, and each later byte adds
	 * encodedStrings[K2 * 23 + 4 + n] plus 3. K3 = 1 gives 8 chars, K3 = 0 gives 24, and K3 above
	 * 1 gives a negative length.
	 */
	public static String decodeString(int K1, int K2, int K3) {

		int key1 = K2 * 23 + 4;

		int length = K3 * 16;

		length = 24 - length;

		int value = K1 * 2;

		value = value + 97;

		byte[] buffer = new byte[length];

		int i = 0;
		while (true) {
			buffer[i] = (byte) (value);
			if (++i == length) {
				return new String(buffer, 0);
			}
			value = value + encodedStrings[key1] + 3;
			key1++;
		}
	}
}
