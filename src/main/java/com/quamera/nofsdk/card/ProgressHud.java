/*
 * A centred, lightly dimmed dialog that shows an optional message above an animated spinner.
 * createProgressHud builds, configures and shows it in one call, then returns the instance that is
 * already showing. The spinner animation is started from the window focus callback.
 */
package com.quamera.nofsdk.card;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamera.nofsdk.R;

public class ProgressHud extends Dialog
{
	public ProgressHud(Context context, int theme)
	{
		super(context, theme);
	}

	public static ProgressHud createProgressHud(Context context, CharSequence message, boolean indeterminate, DialogInterface.OnCancelListener cancelable)
	{
		ProgressHud dialog = new ProgressHud(context, R.style.ProgressHUD);
		// set the ProgressHud layout
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_hud);
		final TextView textView = (TextView) dialog.findViewById(R.id.message);
		// A null or empty message hides the text view instead of showing a blank line.
		if(message == null || message.length() == 0){
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		}else{
			textView.setText(message);
		}

		dialog.setCanceledOnTouchOutside(false);
		// The indeterminate flag decides whether the back key can cancel the dialog; touches
		// outside never cancel it.
		dialog.setCancelable(indeterminate);
		dialog.setOnCancelListener(cancelable);

		WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
		lp2.gravity = Gravity.CENTER;
		// Dims the content behind the dialog to 0.2, where 0 is no dimming and 1 is fully dark.
		lp2.dimAmount = 0.2f;

		dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp2);
		dialog.show();

		return dialog;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		// The spinner view's background must be an AnimationDrawable or this cast fails; start
		// runs on every focus change, whether focus is gained or lost.
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}
}
