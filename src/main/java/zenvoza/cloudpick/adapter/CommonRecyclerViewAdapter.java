package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows all use one layout. The caller fills a row's views from its item and hears
 * which row was tapped.
 */
public class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewAdapter.Holder> {

    private final Context context;
    private final int layoutId;
    private final OnItemClickListener clickListener;
    private final OnBindListener<T> bindListener;
    private final List<T> data = new ArrayList<>();

    public CommonRecyclerViewAdapter(Context context, int layoutId, OnItemClickListener clickListener, OnBindListener<T> bindListener) {
        this.context = context;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        this.bindListener = bindListener;
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void setDataSource(ArrayList<T> items) {
        data.clear();
        if (items != null)
            data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION)
                clickListener.onItemClick(v, pos);
        });
        if (bindListener != null)
            bindListener.onBind(data.get(position), holder.itemView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnBindListener<T> {
        void onBind(T item, View view);
    }
}
