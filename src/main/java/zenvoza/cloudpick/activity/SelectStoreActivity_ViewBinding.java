/*
 * Connects SelectStoreActivity's recycler view and confirm button fields to its layout and sends
 * confirm-button taps to confirm through a debounced listener. unbind clears the fields and the
 * listener once and throws if it is called again.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class SelectStoreActivity_ViewBinding implements Unbinder {
    private SelectStoreActivity target;

    private View tvConfirmView;

    public SelectStoreActivity_ViewBinding(SelectStoreActivity target) {
        // Using the decor view as the root lets the lookups search the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public SelectStoreActivity_ViewBinding(final SelectStoreActivity target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        // The confirm view fills both a field and a click handler, so it is found once and then
        // cast to TextView.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'confirm'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // Debouncing drops repeat taps until the next frame, so one quick double tap starts only
        // one upload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectStoreActivity target = this.target;
        // Calling unbind a second time throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.tvConfirm = null;

        // Removing the listener releases the view's reference to the activity.
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
