package zenvoza.cloudpick.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The items of a MaterialSpinner; each shows as its toString() text.
 */
public class MaterialSpinnerAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public MaterialSpinnerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public String getItemText(int position) {
        return String.valueOf(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItemText(position));
        return view;
    }
}
