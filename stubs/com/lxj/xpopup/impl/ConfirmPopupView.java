// Stand-in for XPopup (com.lxj.xpopup): a centred popup with a title, a message and cancel / confirm buttons
// (android's own "Cancel" / "OK" unless texts are given). bindLayout() shows a given layout instead, which any tap
// closes.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;
    private int boundLayoutId;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        boundLayoutId = layoutId;
        return this;
    }

    @Override
    protected View createPopupContent() {
        if (boundLayoutId != 0) {
            View view = LayoutInflater.from(getContext()).inflate(boundLayoutId, this, false);
            view.setOnClickListener(v -> dismiss());
            return view;
        }
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad / 2);
        box.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 4 / 5);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            box.addView(tvTitle);
        }
        TextView tvContent = new TextView(getContext());
        tvContent.setText(content);
        tvContent.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(tvContent);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        if (!hideCancel) {
            buttons.addView(button(TextUtils.isEmpty(cancelText) ? getResources().getText(android.R.string.cancel) : cancelText, () -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }, pad));
        }
        buttons.addView(button(TextUtils.isEmpty(confirmText) ? getResources().getText(android.R.string.ok) : confirmText, () -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }, pad));
        box.addView(buttons);
        return box;
    }

    private TextView button(CharSequence text, Runnable action, int pad) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(pad, pad / 2, 0, pad / 2);
        button.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        return button;
    }
}
