/*
 * Carries the content of one alert (context, code, title, message, button text) together with what
 * is needed to show it. The constructor turns an HTML message into plain text, creates a Handler
 * on the context's main looper, and stores an AlertDialogRunnable bound to this instance as
 * dismissTask. AlertDialogRunnable and DialogDismissListener reach these fields through the static
 * accessors, and the release methods clear the handler and task once the user has answered.
 * Ordering uses code alone, while equality and hashing depend on title and message, and equality
 * can also match through peerId.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Handler;
import android.text.Html;

public class AlertDialogInfo implements Cloneable, Comparable {

    public static final String className = AlertDialogInfo.class.getSimpleName();
    /**
     * Shared by every instance and only read here, as an argument to decodeString.
     */
    public static int seed = 1;
    public static final byte[] decodeTable2 = {
            104, -72, 81, 37, 27, 15, -25, 20, 1, 9, 20, 38, -12, -2, 12, 30, 6, 14, -65, 6, 24, 57, -54, -6, 18, 64,
            -65, 10, 23, 11, 55,
    };
    public Runnable dismissTask;

    public Handler handler;
    public Context context;
    public int code;
    public String title;
    public String message;
    public String buttonText;
    public int peerId; // another dialog whose code equals this value counts as equal
    /**
     * The constructor sets this to the same value as code.
     */
    public int originalCode;

    public AlertDialogInfo(Context ctx, int code, String title, String message, String button) {

        // Stays -1 until a caller assigns a peer.
        peerId = -1;
        context = ctx;
        this.code = code;
        originalCode = code;
        this.title = title;
        // A null message is left null: hashCode counts it as 0, and equals then never returns true
        // with this instance on either side.
        if (message != null) {
            this.message = Html.fromHtml(message).toString();
        }
        buttonText = button;
        // Posting through a Handler on the main looper lets AlertDialogRunnable build and show the
        // dialog on the UI thread, whatever thread created this object.
        handler = new Handler(context.getMainLooper());
        dismissTask = new AlertDialogRunnable(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int compareTo(Object another) {
        // Returns -1 only when this code is strictly lower; equal codes and a null argument both
        // give 1, so the result is never 0 (codes 3 and 3 give 1 in both directions).
        final int lowPriority = -1;
        final int highPriority = 1;
        // An argument of any other type makes this cast throw ClassCastException.
        AlertDialogInfo other = (AlertDialogInfo) another;
        if (other != null) {
            if (code < other.code) {
                return lowPriority;
            }
            return highPriority;
        } else {
            return highPriority;
        }
    }

    @Override
    public boolean equals(Object alertDialogInfo) {
        if (alertDialogInfo != null && alertDialogInfo instanceof AlertDialogInfo) {
            try {
                AlertDialogInfo other = (AlertDialogInfo) alertDialogInfo;
                // Codes match when the other dialog's code or its peerId equals this code; for
                // example, a code of 5 here matches another dialog with code 9 and peerId 5.
                boolean sameCode = other.code == code || other.peerId == code;
                if (sameCode && other.title.equals(title) && other.message.equals(message)) {
                    return true;
                }
            } catch (Exception exception) {
                int previous = seed - 1;
                decodeString(previous, previous, -seed).intern();
                exception.getMessage();
            }
        }
        return false;
    }

    /**
     * Base-31 hash of message and title, with a null field counting as 0. With every field null:
     * (31*31+0)*31 = 29791, then *31 = 923521.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int hash = (prime * prime + (message == null ? 0 : message.hashCode())) * prime;
        hash = hash * prime + (title != null ? title.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Joins title, message, code and buttonText with separators built by decodeString; a null
        // field appears as the text null.
        return title + decodeString(seed, decodeTable2[27], decodeTable2[27] + 3).intern() + message
                + decodeString(seed, decodeTable2[9], seed | 0x14).intern() + code
                + decodeString(seed, decodeTable2[27], seed | 0x10).intern() + buttonText;
    }

    public static Context getContext(AlertDialogInfo info) {
        return info.context;
    }

    public static String getButtonText(AlertDialogInfo info) {
        return info.buttonText;
    }

    public static Handler getHandler(AlertDialogInfo info) {
        return info.handler;
    }

    public static Runnable getDismissTask(AlertDialogInfo info) {
        return info.dismissTask;
    }

    public static String getMessage(AlertDialogInfo info) {
        return info.message;
    }

    public static String getTitle(AlertDialogInfo info) {
        return info.title;
    }

    // The passed value is ignored; the field is always cleared.
    public static Handler releaseHandler(AlertDialogInfo info, Handler handler) {
        info.handler = null;
        return null;
    }

    // The passed value is ignored; the field is always cleared.
    public static Runnable releaseDismissTask(AlertDialogInfo info, Runnable task) {
        info.dismissTask = null;
        return null;
    }

    public static String onStart() {
        return className;
    }

    /**
     * Builds 15 - j bytes. The first is 86 - 54*i, and each next byte subtracts decodeTable2 at
     * the following index (starting at k + 5) and adds 12. The String(byte[], int) constructor
     * turns each byte into a char with high byte 0. j must stay below 15, since 0 bytes fail on
     * the first write and negative sizes fail on allocation, and k + 4 + length - 1 must stay
     * within the 31 entries.
     */
    public static String decodeString(int i, int j, int k) {
        int length = 15 - j;
        int index = k + 4;
        int v = 86 - i * 54;
        byte chars[] = new byte[length];
        int n = 0;
        while (true) {
            chars[n++] = (byte) v;
            if (n == length) {
                return new String(chars, 0);
            }
            v = v - decodeTable2[++index] + 12;
        }
    }

    /**
     * Returns null for every instance.
     */
    public static DialogCallback getDialogCallback(AlertDialogInfo alertDialogInfo) {
        return null;
    }

}
