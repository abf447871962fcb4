/*
 * Shows a modal message screen built in code from intent extras (title, message, button text,
 * dialog type and auto-dismiss mode) and reports the user's choice through LocalBroadcastManager.
 * onCreate reads the extras, may start a 5 second dismiss timer, and builds the layout. onClick
 * broadcasts a click intent and then, depending on dialog type, a dismiss intent. It then either
 * finishes this screen or finishes the affinity and broadcasts a finish intent. onDestroy cancels
 * any timer still pending.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldefen.android.DialogTimerTask;
import com.caldefen.android.EngineConfig;

import java.util.Timer;

public class VGDialogActivity extends Activity implements View.OnClickListener{

    /**
     * Set only for auto-dismiss mode 2; cancelled in onDestroy or when a closing dialog type is
     * clicked.
     */
    public Timer dismissTimer;
    public String title = "", message = "", buttonText = "";
    public int dialogType, autoDismissMode;

	/**
	 * Mutable static mixed into several decodeString arguments; reassigning it changes the extra
	 * keys and action names those calls produce.
	 */
	public static int codeOffset = 148;
    
    public final String tag = VGDialogActivity.class.getSimpleName();
    
    public static final byte[] encodedStrings = {110, 43, 23, 19, 4, -9, 3, 4, 19, -9, 8, 1, -13, 6, 0, 13, 2, -8, 1, 4, 10, -10, 25,
            -13, -1, 7, -6, 13, 5, -6, 36, -9, 3, -41, -24, 1, -41, 43, -1, -4, 10, -47, -24, 47, 22, 15, 9, -18, 13, 2,
            15, -87, 83, 6, -10, 13, 2, -9, 7, -5, -69, 86, -10, -1, -67, 35, 49, 2, -64, 38, -10, 13, -82, 54, 23, 6,
            -6, 15, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3, -52, 74, -13, 16, -18, 19, -12, -52, 26, 37, 7, -3, 12,
            -9, -6, 16, 2, -16, 8, 0, -41, -24, -9, 13, -6, -5, -41, 53, 1, 2, -3, 1, -24, 19, 21, -2, 22, 1, -3, -28,
            38, -10, 13, -41, 53, 1, 2, -3, 1, -24, 19, 21, -2, -56, -24, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3,
            -52, 74, -13, 16, -18, 19, -12, -52, 36, 4, -1, -7, 5, 5, -5, 28, -9, -10, 12, -11, -2, 21, 13, -11, -11,
            16, -1, 1, 1, 7, -12, -9, 13, -6, -5, -41, -24, -6, 16, 2, -16, 8, 0, 4, 19, 3, -18, 13, -29, 36, -9, 3};
    
    /**
     * Produces a string of 43 minus lengthArg characters whose first code is 77 plus seedArg. Each
     * later code adds the table byte at the next offset, starting at 4 plus indexArg, minus 2.
     * Each byte becomes the char with that low byte, and the result is interned.
     */
    public static String decodeString(int seedArg, int lengthArg, int indexArg) {
		int k = 77 + seedArg;
		int offset = 4 + indexArg;
		final int length = 43 - lengthArg;
		
		final byte[] decoded = new byte[length];
		int i = 0;
		while (true) {
			decoded[i] = (byte) k;
			if (i == length - 1) {
				break;
			}
			k += encodedStrings[offset];
			k -= 2;
			i++;
			offset++;
		}
		return new String(decoded,0).intern();
	}

    public static String getTag(VGDialogActivity activity) {
        return activity.tag;
    }

    public static int getDialogType(VGDialogActivity activity) {
        return activity.dialogType;
    }

    /**
     * Repeats the closing steps of onClick's affinity branch (cancelled result, finishAffinity,
     * finish broadcast) without cancelling the timer or sending a dismiss intent.
     */
    public static void cancelAndFinish(VGDialogActivity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finishAffinity();
        activity.broadcastFinish(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the window do not close the screen.
        setFinishOnTouchOutside(false);

        Bundle bundle = getIntent().getExtras();
        // With no extras the fields keep their empty defaults; a missing key gives null. Either
        // way the layout below is skipped when message or button text is empty.
        if (bundle != null) {
        	title = bundle.getString(decodeString(encodedStrings[69] + 1, encodedStrings[69], 107));
            message = bundle.getString(decodeString(32, encodedStrings[30], encodedStrings[30] | 0x98));
            buttonText= bundle.getString(decodeString(32, 32, 111));
            dialogType = bundle.getInt(decodeString(32, 39, encodedStrings[14]));
            autoDismissMode = bundle.getInt(decodeString(codeOffset & 127, 33, 194));
		}

        new StringBuilder().append(decodeString(encodedStrings[69] + 1, encodedStrings[30], encodedStrings[30] | 0x92)).append(title);
        new StringBuilder().append(decodeString(32, 34, 99)).append(message);
        new StringBuilder().append(decodeString(32, 30, codeOffset & 992)).append(buttonText);
        new StringBuilder().append(decodeString(encodedStrings[14], encodedStrings[98], encodedStrings[97])).append(dialogType);

        // Mode 2 schedules a DialogTimerTask for this activity after 5000 ms on a named Timer
        // thread; other modes leave dismissTimer null.
        if (autoDismissMode == 2) {
        	dismissTimer = new Timer(decodeString(encodedStrings[4], 33, 65));
        	dismissTimer.schedule(new DialogTimerTask(this), 5000);
        }

        // When this is false no content view is set, so the activity has no title, message or
        // button.
        if (!(TextUtils.isEmpty(message)) && !(TextUtils.isEmpty(buttonText))) {
        	//create layout
        	LinearLayout layout = new LinearLayout(VGDialogActivity.this);
            LinearLayout.LayoutParams mlp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.END);
            layout.setPadding(30,30, 30, 20);
            layout.setLayoutParams(mlp1);
            layout.setOrientation(LinearLayout.VERTICAL);

            //create title
            TextView titleTextView = new TextView(VGDialogActivity.this);
            LinearLayout.LayoutParams mlp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mlp2.gravity = Gravity.START;
            titleTextView.setLayoutParams(mlp2);
            titleTextView.setText(title);
            titleTextView.setTextSize(14);
            titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
            layout.addView(titleTextView);

            //create message
            TextView messageTextView = new TextView(VGDialogActivity.this);
            LinearLayout.LayoutParams mlp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mlp3.gravity = Gravity.START;
            messageTextView.setLayoutParams(mlp3);
            messageTextView.setText(message);
            layout.addView(messageTextView);

            //create button
            Button button = new Button(VGDialogActivity.this);
            LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(10, 50, 20, 10);
            button.setLayoutParams(mlp);
            button.setText(buttonText);
            button.setTextSize(16);
            button.setTypeface(button.getTypeface(), Typeface.BOLD);
            button.setPadding(20,20,20,20);
            button.setOnClickListener(this);
            layout.addView(button);

            setContentView(layout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending auto-dismiss task from running after the activity is
        // destroyed.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        dismissTimer = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the base class's back-key handling, so back
        // does not close the screen; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // The click intent is broadcast for every dialog type, before any dismiss or finish step.
        Intent onButtonClickIntent = new Intent(decodeString(codeOffset & 127, encodedStrings[3], encodedStrings[6]));
        onButtonClickIntent.putExtra(decodeString(codeOffset & 127, encodedStrings[65], 121), false);
        broadcastIntent(VGDialogActivity.this, VGDialogActivity.this, onButtonClickIntent);

        Intent dismissDialog = new Intent(decodeString(-encodedStrings[33], encodedStrings[14], encodedStrings[14] | 0x8c));
        // The same decodeString call supplies both the action and the extra key, so the dismiss
        // intent carries the dialog type under its own action name.
        dismissDialog.putExtra(decodeString(-encodedStrings[33], encodedStrings[14], encodedStrings[14] | 0x8c), dialogType);

        // Type 1 closes only this activity. Types 2, 3, 5 and 6 also finish the activities below
        // it with the same affinity and broadcast a finish intent. Any other type leaves the
        // screen open after the click broadcast.
        switch (dialogType) {
            case 1:
                // A null button text, or one equal to EngineConfig.suppressDismissText ignoring
                // case, skips the dismiss broadcast but the screen still closes.
                if (buttonText != null && !buttonText.equalsIgnoreCase(EngineConfig.suppressDismissText)) {
                    broadcastIntent(VGDialogActivity.this, VGDialogActivity.this, dismissDialog);
                }
                VGDialogActivity.this.finish();
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                if (buttonText != null && !buttonText.equalsIgnoreCase(EngineConfig.suppressDismissText)) {
                    broadcastIntent(VGDialogActivity.this, VGDialogActivity.this, dismissDialog);
                }
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                // finish the current activity and its parent activities
                decodeString(encodedStrings[65] - 1, encodedStrings[10], encodedStrings[10] | 0x17);
                VGDialogActivity.this.setResult(Activity.RESULT_CANCELED);
                VGDialogActivity.this.finishAffinity();
                broadcastFinish(VGDialogActivity.this);
                break;
        }
    }

    private void broadcastFinish(VGDialogActivity vgDialogActivity) {
        // The finish intent carries no extras, so receivers recognise it by action alone.
        Intent intent = new Intent(decodeString(-encodedStrings[33], encodedStrings[85] + 1, encodedStrings[90]));
        broadcastIntent(vgDialogActivity,vgDialogActivity, intent);
    }

    /**
     * sendBroadcast only queues the intent for matching receivers, so no receiver runs inside this
     * call; an intent that matches nothing is dropped, and the returned false is not checked.
     */
    public static void broadcastIntent(VGDialogActivity mUafDialogActivity, Context context, Intent intent){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }
}
