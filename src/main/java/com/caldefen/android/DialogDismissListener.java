/*
 * Handles the alert's button: it dismisses the dialog, cancels the pending post of the owner's
 * dismissTask, then clears the owner's handler and task so AlertDialogRunnable posts nothing
 * further.
 */
package com.caldefen.android;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{

    public AlertDialogRunnable owner;

    public DialogDismissListener(AlertDialogRunnable alertdialogrunnable)
    {
        owner = alertdialogrunnable;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface != null)
            dialoginterface.dismiss();
        // Removal has to come before releaseHandler, because afterwards getHandler returns null
        // and the queued task could no longer be removed.
        if(AlertDialogInfo.getHandler(owner.owner) != null)
            AlertDialogInfo.getHandler(owner.owner).removeCallbacks(AlertDialogInfo.getDismissTask(owner.owner));
        AlertDialogInfo.releaseHandler(owner.owner, null);
        AlertDialogInfo.releaseDismissTask(owner.owner, null);
        if(AlertDialogInfo.getDialogCallback(owner.owner) != null)
            AlertDialogInfo.getDialogCallback(owner.owner);
    }
}
