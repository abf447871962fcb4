/*
 * Connects RechargeRecordActivity's refresh layout and recycler view fields to its layout and
 * sends taps on tv_back to its back method through a debounced listener. unbind clears these
 * references once and throws if it is called again.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class RechargeRecordActivity_ViewBinding implements Unbinder {
    private RechargeRecordActivity target;

    private View tvBackView;

    public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
        // The decor view root lets the lookups search the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeRecordActivity_ViewBinding(final RechargeRecordActivity target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if the id is missing or the view is not a SmartRefreshLayout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        tvBackView = view;
        // The debouncing listener ignores repeat taps until the next frame, so finish is requested
        // once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeRecordActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;

        // Detaching the listener drops the view's reference to the activity.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
