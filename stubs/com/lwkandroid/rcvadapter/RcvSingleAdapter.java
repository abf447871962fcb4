// Stand-in for lwkandroid RcvAdapter (com.lwkandroid.rcvadapter): a RecyclerView adapter over a list with one row
// layout, bound through onBindView(); an optional empty view stands in for the rows while the list is empty.
package com.lwkandroid.rcvadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.lwkandroid.rcvadapter.listener.RcvItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class RcvSingleAdapter<T> extends RecyclerView.Adapter<RcvHolder> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = 1;

    protected Context mContext;
    private final int mLayoutId;
    private final List<T> mDataList = new ArrayList<>();
    private int mEmptyLayoutId;
    private RcvItemViewClickListener<T> mOnItemClickListener;

    public RcvSingleAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        if (datas != null) {
            mDataList.addAll(datas);
        }
    }

    public abstract void onBindView(RcvHolder holder, T itemData, int position);

    public List<T> getDatas() {
        return mDataList;
    }

    public int getDataSize() {
        return mDataList.size();
    }

    /** Replaces the rows with a copy of data (none when null). */
    public void refreshDatas(List<T> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> data) {
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutId) {
        mEmptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RcvItemViewClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /** This adapter has no footer views, so no position is in the footer. */
    public boolean isInFootViewPos(int position) {
        return false;
    }

    private boolean showsEmptyView() {
        return mEmptyLayoutId != 0 && mDataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : TYPE_DATA;
    }

    @Override
    public RcvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_EMPTY ? mEmptyLayoutId : mLayoutId;
        return new RcvHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RcvHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            return;
        }
        T item = mDataList.get(position);
        // Set before onBindView, so a row that sets its own click listener there replaces this one.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemViewClicked(holder, item, holder.getAdapterPosition());
            }
        });
        onBindView(holder, item, position);
    }
}
