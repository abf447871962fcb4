/*
 * Runnable that showDialogFor posts to the main looper; it forwards its stored values to
 * DialogManager.showDialog so the activity starts on the UI thread.
 */
package com.caldefen.android;

import android.content.Context;

public final class DialogShowTask implements Runnable{

	public DialogManager dialogManager;
	public String message;
	public Context context;
	public String action;

	public DialogShowTask(DialogManager dialogManager, String message, Context context, String action) {
		this.dialogManager = dialogManager;
		this.message = message;
		this.context = context;
		this.action = action;
	}

	@Override
	public final void run() {

		// message holds the constructor's second argument, which showDialogFor fills from
		// currentTask.message; when it is null, no receiver is registered and no activity starts.
		if(message == null) {
			return;
		}

		DialogManager.showDialog(dialogManager, context,action, message);

	}
}
