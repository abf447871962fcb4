/*
 * Binds PointsHistoryActivity's six view fields and three click handlers to its layout, and undoes
 * this on unbind. The constructor fills the fields by id and gives the back button and both tab
 * layouts debounced listeners. All three listeners call the activity's onClick, which decides what
 * to do from the view id. unbind clears the fields and listeners and may run only once.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class PointsHistoryActivity_ViewBinding implements Unbinder {
    private PointsHistoryActivity target;

    private View view2131362268;
    private View view2131362343;
    private View view2131362358;

    public PointsHistoryActivity_ViewBinding(PointsHistoryActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be in place.
        this(target, target.getWindow().getDecorView());
    }

    public PointsHistoryActivity_ViewBinding(final PointsHistoryActivity target, View source) {
        this.target = target;

        target.tvReceived = Utils.findRequiredViewAsType(source, R.id.tv_received, "field 'tvReceived'", TextView.class);
        // The underline views are bound as plain View with no cast; the activity only sets their
        // background colour.
        target.tvReceivedLine = Utils.findRequiredView(source, R.id.tv_received_line, "field 'tvReceivedLine'");
        target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
        target.tvUsedLine = Utils.findRequiredView(source, R.id.tv_used_line, "field 'tvUsedLine'");
        // A missing view, or one of the wrong type, throws at bind time with the quoted field name
        // in the message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // iv_back is looked up through com.cloudpick.zenvoza.sg.R, the same class used in the
        // activity's switch.
        view2131362268 = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'onClick'");
        view2131362268.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131362343 = Utils.findRequiredView(source, R.id.layout_received, "method 'onClick'");
        view2131362343.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131362358 = Utils.findRequiredView(source, R.id.layout_used, "method 'onClick'");
        view2131362358.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PointsHistoryActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvReceived = null;
        target.tvReceivedLine = null;
        target.tvUsed = null;
        target.tvUsedLine = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Once listeners are removed, a late click can no longer reach onClick on an activity
        // whose fields are null.
        view2131362268.setOnClickListener(null);
        view2131362268 = null;
        view2131362343.setOnClickListener(null);
        view2131362343 = null;
        view2131362358.setOnClickListener(null);
        view2131362358 = null;
    }
}
