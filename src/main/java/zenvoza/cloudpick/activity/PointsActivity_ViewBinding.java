/*
 * Binds the PointsActivity fields and click handlers to the views of its layout and removes them
 * again. The constructor looks up each view by id and assigns six typed fields on the activity. It
 * also gives four clickable views debounced listeners, and all four forward to the activity's
 * OnClick. unbind reverses this and may be called only once.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class PointsActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which uses a null value here to detect a second call.
     */
    private PointsActivity target;

    /**
     * These four hold the clickable views so unbind can detach their listeners later.
     */
    private View view2131362268;
    private View view2131363072;
    private View view2131362361;
    private View view2131362360;

    public PointsActivity_ViewBinding(PointsActivity target) {
        // With no explicit root, the search starts at the window's decor view, so the activity's
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PointsActivity_ViewBinding(final PointsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view has another type, so a layout mismatch fails at bind time instead of as a later
        // null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_rewards, "field 'recyclerView'", RecyclerView.class);
        target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
        target.tvExpirePoints = Utils.findRequiredViewAsType(source, R.id.tv_expire_points, "field 'tvExpirePoints'", TextView.class);
        target.tv_current_tier = Utils.findRequiredViewAsType(source, R.id.tv_current_tier, "field 'tv_current_tier'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.ivCardCover = Utils.findRequiredViewAsType(source, R.id.ivCardCover, "field 'ivCardCover'", ImageView.class);
        view2131362268 = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'OnClick'");
        // DebouncingOnClickListener drops further clicks until its posted re-enable has run, so a
        // quick double tap opens a screen only once.
        view2131362268.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view2131363072 = Utils.findRequiredView(source, R.id.tv_more_rewards, "method 'OnClick'");
        view2131363072.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view2131362361 = Utils.findRequiredView(source, R.id.layout_view_points_history, "method 'OnClick'");
        view2131362361.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view2131362360 = Utils.findRequiredView(source, R.id.layout_view_membership, "method 'OnClick'");
        view2131362360.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PointsActivity target = this.target;
        // A second unbind is rejected instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvPoints = null;
        target.tvExpirePoints = null;
        target.tv_current_tier = null;
        target.mProgressBar = null;
        target.ivCardCover = null;

        // Listeners are removed as well as references cleared, so the views no longer hold
        // anonymous classes that reference the activity.
        view2131362268.setOnClickListener(null);
        view2131362268 = null;
        view2131363072.setOnClickListener(null);
        view2131363072 = null;
        view2131362361.setOnClickListener(null);
        view2131362361 = null;
        view2131362360.setOnClickListener(null);
        view2131362360 = null;
    }
}
