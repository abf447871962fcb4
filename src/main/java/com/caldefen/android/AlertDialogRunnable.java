/*
 * Shows the owner's alert as a non-cancelable AlertDialog whose single positive button is handled
 * by DialogDismissListener. Then, while the owner still has a Handler, it posts the owner's
 * dismissTask 3500 ms later. The AlertDialogInfo constructor makes that task an
 * AlertDialogRunnable for the same owner, so the dialog is built and shown again at each interval
 * until DialogDismissListener removes the pending post and clears the handler.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.app.Dialog;

public final class AlertDialogRunnable implements Runnable {

    public static final byte[] decodeKey = {83, -84, 52, -26, 5, -8, 73, 10, -3, 16, 8, -3, -52, 74, -6, 12, 13, -74, 6, 8,
            -7};
    public final AlertDialogInfo owner;

    public AlertDialogRunnable(AlertDialogInfo alertDialogInfo) {
        owner = alertDialogInfo;
    }

    @Override
    public final void run() {
        // Without a context no dialog is built and nothing is posted again.
        if (AlertDialogInfo.getContext(owner) != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogInfo.getContext(owner));
            builder.setPositiveButton(AlertDialogInfo.getButtonText(owner), new DialogDismissListener(this));
            Dialog dialog = builder.setTitle(AlertDialogInfo.getTitle(owner)).setMessage(AlertDialogInfo.getMessage(owner)).create();
            // Not cancelable, so the back key does not close it and only the button does.
            dialog.setCancelable(false);
            dialog.getWindow().setType(0x7d5);
            try {
                // A failure to show is caught so the delayed post below still happens.
                dialog.show();
            } catch (Exception exception) {
                AlertDialogInfo.onStart();
                new StringBuilder().append(decodeString(0, 0, -1).intern()).append(exception.getMessage());
            }
            if (AlertDialogInfo.getHandler(owner) != null) {
                AlertDialogInfo.getHandler(owner).postDelayed(AlertDialogInfo.getDismissTask(owner), 3500L);
            }
        }
    }

    /**
     * Builds an 18-byte string starting at 45, adding decodeKey[index] - 5 for each next byte,
     * with index running from k + 5; with k = -1 it reads entries 4 to 20, the last of the 21
     * entries.
     */
    public static String decodeString(int i, int j, int k) {
        int index = k + 4;
        int v = 45;
        byte chars[] = new byte[18];
        int n = 0;
        while (true) {
            chars[n++] = (byte) v;
            index++;
            if (n == chars.length) {
                return new String(chars, 0);
            }
            v = v + decodeKey[index] - 5;
        }
    }
}
