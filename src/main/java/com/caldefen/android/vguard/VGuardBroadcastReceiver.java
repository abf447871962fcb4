package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A class that listens to broadcasted VGuard events and processes it accordingly based
 * on the action.
 *
 */
public class VGuardBroadcastReceiver extends BroadcastReceiver {

    /** Action for overlay detected */
    public static final String VGUARD_OVERLAY_DETECTED  = "vkey.android.vguard.VGUARD_OVERLAY_DETECTED";
    /** Action for overlay detected disable */
    public static final String VGUARD_OVERLAY_DETECTED_DISABLE = "vkey.android.vguard.VGUARD_OVERLAY_DETECTED_DISABLE";
    /** Action for virtual space detected */
    public static final String VGUARD_VIRTUAL_SPACE_DETECTED = "vkey.android.vguard.VGUARD_VIRTUAL_SPACE_DETECTED";
    /**
     * Action for VGuard logs sent over the broadcast
     */
    public static final String VGUARD_SEND_TROUBLESHOOTING_LOGS = "vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS" ;


    /** Action for Signature */
    public static final String ACTION_SIGNATURE 		 = "vkey.android.vguard.SIGNATURE";
    /** Action for Signature Result */
    public static final String ACTION_SIGNATURE_RESULT   = "vkey.android.vguard.SIGNATURE_RESULT";
    /** Action for Scan Complete */
    public static final String ACTION_SCAN_COMPLETE	     = "vkey.android.vguard.SCAN_COMPLETE";
    /** Action for Finish **/
    public static final String ACTION_FINISH             = "vkey.android.vguard.Finish";

    /** Constant for Message */
    public static final String VGUARD_MESSAGE            = "vkey.android.vguard.message";
    /** Constant for Status */
    public static final String VGUARD_STATUS			 = "vkey.android.vguard.status";
    /** Constant for Scan Complete Result */
    public static final String SCAN_COMPLETE_RESULT 	 = "vkey.android.vguard.SCAN_COMPLETE_RESULT";
    /** Constant for IS ENCRYPT **/
    public static final String IS_ENCRYPT				 = "vkey.android.vguard.IS_ENCRYPT";

    /** Broadcast VOS Ready event **/
    public static final String VOS_READY = "vkey.android.vguard.VOS_READY";
    // Action to stop the overlay service
    public static final String VGUARD_STOP_OVERLAY_SERVICE = "vkey.android.vguard.VGUARD_STOP_OVERLAY_SERVICE";
    /**
     * Action for app check complete
     */
    public static final String APP_CHECK_COMPLETE = "vkey.android.vguard.APP_CHECK_COMPLETE";

    /**
     * May be null, in which case a matching broadcast does nothing.
     */
    public Activity activity;

    /**
     * Instantiate the broadcast receiver.
     * @param activity {@link Activity} that is moved to the back and finished when the
     *                                     expected action is received.
     */
    public VGuardBroadcastReceiver (Activity activity) {
        this.activity = activity;
    }

    public static final byte[] ENCODED_TEXT = {125, -36, -20, 27, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19,
            -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 15, -8, 16, -14, 5, 10, -25, -7, 26, -2, -16, 14, 1, -18, 14,
            0, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -64, 7, -15, -1, 17, -7, 1,
            10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13,
            -28, 11, -2, 4, -2, -16, 15, -8, 16, -14, 5, 10, -25, -7, 11, 13, -14, -5, 12, 5, -3, 10, 5, -21, 74, -52,
            -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 6, -5, -13, 12, 12, 3, -4, -22, 10, 5, -21,
            74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -20, -16, -1, -16, 27, -6, 2, 1, -9, -21,
            27, -13, 1, -4, 3, 6, -16, 14, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53,
            -25, -36, -6, 4, -11, 10, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38,
            9, 1, -8, 12, -20, -2, 2, 12, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53,
            -38, 15, 1, -14, -18, 27, -13, 1, -4, 3, 6, -16, 14, -27, 12, 12, -15, -3, 8, -9, 10, 5, -21, 74, -52, -14,
            9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38, 15, 1, -14, -18, 27, -13, 1, -4, 3, 6, -16, 14, 10,
            5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -28, -11, -13, 25, -10, 10, -16,
            -8, 8, -5, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -70, -2, 18, -20,
            -2, 1, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18,
            13, -28, 15, -8, 16, -14, 5, 10, -25, -7, 26, -2, -16, 14, 1, -18, 14, 0, -28, 26, -6, -11, 17, -2, -11, 6,
            10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13,
            -28, 8, 12, -10, -3, -2, 19, -12, -20, 11, 2, 14, -3, -3, -27, 26, -2, -16, 14, 1, -18, 14, 0, 10, 5, -21,
            74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 11, 13,
            -10, 9, -28, 10, 1, 2, -7, 18, -11, 6, -15, 10, -8, -1, -6, 10, -6, 6, -25, 18, -4, 7, -13, 10, 5, -21, 74,
            -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38, 9, 1, -8, 12, -20, -2, 2, 12, -27, 12,
            12, -15, -3, 8, -9};


    @Override
    public void onReceive(Context context, Intent intent) {
        // The expected action is rebuilt on every call; nothing is cached between broadcasts.
        byte[] encoded = ENCODED_TEXT;
        // Both the start value and the length come from table entries 45 and 38, so editing those
        // entries changes the decoded action and its size.
        byte factor = encoded[45];
        int length = 52 - encoded[38];
        int value = 118 - factor * 3;
        byte[] decoded = new byte[length];
        int last = length - 1;
        // Reading starts after entry 183: a 26-byte action reads entries 184 to 208, so the table
        // must keep at least that many entries.
        int index = 183;
        int pos = 0;
        // Decode the expected action, then compare it with the received one
        while (true) {
            decoded[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                // equals returns false for a null action, so an intent without an action is
                // ignored.
                if (new String(decoded, 0).intern().equals(intent.getAction())){
                    if(activity != null){
                        // The task is moved to the back before the activity finishes; finish alone
                        // would leave other activities of the task in front.
                        activity.moveTaskToBack(true);
                        activity.finish();

                    }
                }
                // Every call returns here after the last byte, whether or not the action matched.
                return;
            }
            // Each following byte is the previous value minus the next table entry minus one,
            // truncated to a byte.
            int shifted = value - encoded[index];
            index++;
            value = shifted - 1;
            pos = next;
        }
    }
}
