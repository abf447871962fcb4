// Stand-in for lwkandroid RcvAdapter (com.lwkandroid.rcvadapter): called when a data row is tapped.
package com.lwkandroid.rcvadapter.listener;

import com.lwkandroid.rcvadapter.holder.RcvHolder;

public interface RcvItemViewClickListener<T> {
    void onItemViewClicked(RcvHolder holder, T t, int position);
}
