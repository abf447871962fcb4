package zenvoza.cloudpick.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

/**
 * A spinner: shows the selected item's text; a tap opens the item list below it, and picking an
 * item selects it and tells the OnItemSelectedListener. A new adapter selects its first item
 * without telling the listener.
 */
public class MaterialSpinner extends AppCompatTextView {

    private MaterialSpinnerAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedIndex;
    private ListPopupWindow popup;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showList());
    }

    public void setAdapter(MaterialSpinnerAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        setText(adapter.getCount() > 0 ? adapter.getItemText(0) : "");
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** The adapter's items, or null before an adapter is set. */
    public List getItems() {
        return adapter == null ? null : adapter.getItems();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void showList() {
        if (adapter == null || adapter.getCount() == 0) return;
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            selectedIndex = position;
            setText(adapter.getItemText(position));
            if (onItemSelectedListener != null)
                onItemSelectedListener.onItemSelected(this, position, id, adapter.getItem(position));
        });
        popup.show();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }
}
