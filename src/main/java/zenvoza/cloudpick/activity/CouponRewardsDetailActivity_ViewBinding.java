/*
 * Connects a CouponRewardsDetailActivity to its layout by assigning five required views to its
 * fields and routing clicks on the back button and the report text to its single onClick method.
 * The constructor looks up every view under one root view and keeps the two clickable views in
 * fields. unbind later uses those fields to detach the listeners and null out the activity's
 * fields. unbind may run only once; a second call throws.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class CouponRewardsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here marks the binding as already cleared.
   */
  private CouponRewardsDetailActivity target;

  private View view7f0a01dc;

  private View view7f0a0529;

  public CouponRewardsDetailActivity_ViewBinding(CouponRewardsDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CouponRewardsDetailActivity_ViewBinding(final CouponRewardsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the stated class,
    // so layout and field types must agree.
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The back button id comes from com.cloudpick.zenvoza.sg.R, not zenvoza.cloudpick.R.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'onClick'");
    view7f0a01dc = view;
    // The debouncing listener filters rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same onClick, so the activity must tell them apart by the
        // view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onClick'");
    view7f0a0529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponRewardsDetailActivity target = this.target;
    // The local copy is taken before this.target is nulled, so the fields below can still be
    // cleared on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductName = null;
    target.tvPoints = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.ivBg = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view7f0a01dc.setOnClickListener(null);
    view7f0a01dc = null;
    view7f0a0529.setOnClickListener(null);
    view7f0a0529 = null;
  }
}
