// Stand-in for lwkandroid RcvAdapter (com.lwkandroid.rcvadapter): a row holder with chained setters for its child views.
package com.lwkandroid.rcvadapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RcvHolder extends RecyclerView.ViewHolder {

    public RcvHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public RcvHolder setTvText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RcvHolder setTvColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RcvHolder setTvColorRes(int viewId, int colorResId) {
        return setTvColor(viewId, ContextCompat.getColor(itemView.getContext(), colorResId));
    }

    public RcvHolder setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }
}
