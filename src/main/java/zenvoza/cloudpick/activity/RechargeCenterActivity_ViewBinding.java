/*
 * Connects RechargeCenterActivity's annotated fields and click handlers to views in its layout.
 * The constructor looks up the recycler view and the three balance text views, and attaches
 * debounced click listeners that call back and toRecord. unbind undoes all of this once: it nulls
 * the fields and removes the listeners.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class RechargeCenterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private RechargeCenterActivity target;

    /**
     * Kept only so that unbind can remove the listener from this view.
     */
    private View tvBackView;
    private View tvRechargeRecordView;

    public RechargeCenterActivity_ViewBinding(RechargeCenterActivity target) {
        // Uses the window's decor view as the root, so the lookups search the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeCenterActivity_ViewBinding(final RechargeCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout mismatch fails when the screen binds rather than later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
        target.tvGiveMoney = Utils.findRequiredViewAsType(source, R.id.tv_give_money, "field 'tvGiveMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        tvBackView = view;
        // DebouncingOnClickListener drops further clicks until the next frame, so a fast double
        // tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge_record, "method 'toRecord'");
        tvRechargeRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRecord(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeCenterActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvBalance = null;
        target.tvRechargeMoney = null;
        target.tvGiveMoney = null;

        // Removing the listeners breaks the link from the views to the activity through the
        // anonymous listener classes.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvRechargeRecordView.setOnClickListener(null);
        tvRechargeRecordView = null;
    }
}
