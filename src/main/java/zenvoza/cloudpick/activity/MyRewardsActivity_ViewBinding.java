/*
 * Binds a MyRewardsActivity to its layout with ButterKnife. The constructor looks up six views
 * into the activity's fields and attaches debounced click listeners that all forward to the
 * activity's single onClick handler. unbind reverses both steps. The three clickable views have no
 * fields in the activity, so this binder keeps its own references to them for unbind. Binding must
 * follow setting the content view, and unbind may run only once.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class MyRewardsActivity_ViewBinding implements Unbinder {
  private MyRewardsActivity target;

  private View viewBack;

  private View viewActive;

  private View viewPast;

  /**
   * Searches from the window's decor view, so the content view must already be set; otherwise
   * every required lookup fails.
   */
  public MyRewardsActivity_ViewBinding(MyRewardsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyRewardsActivity_ViewBinding(final MyRewardsActivity target, View source) {
    this.target = target;

    // Each findRequired call stops binding with an IllegalStateException that quotes the named
    // field if the id is missing, or, for the AsType form, if the view is not of the given class.
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
    target.tvActiveLine = Utils.findRequiredView(source, R.id.tv_active_line, "field 'tvActiveLine'");
    target.tvPast = Utils.findRequiredViewAsType(source, R.id.tv_past, "field 'tvPast'", TextView.class);
    target.tvPastLine = Utils.findRequiredView(source, R.id.tv_past_line, "field 'tvPastLine'");
    target.rvCard = Utils.findRequiredViewAsType(source, R.id.rv_recycle_card, "field 'rvCard'", RecyclerView.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_recycle_coupon, "field 'rvCoupon'", RecyclerView.class);
    View view;
    // The back button id comes from com.cloudpick.zenvoza.sg.R, not this package's R. The inflated
    // layout must contain that id, or binding throws.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // All three listeners call the same onClick, so the activity must tell the back, active and
    // past views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_active, "method 'onClick'");
    viewActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_past, "method 'onClick'");
    viewPast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first makes a second unbind hit the check
    // and throw instead of clearing twice.
    MyRewardsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActive = null;
    target.tvActiveLine = null;
    target.tvPast = null;
    target.tvPastLine = null;
    target.rvCard = null;
    target.rvCoupon = null;

    // The anonymous listeners capture target, so leaving them set would keep the activity
    // reachable from these views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewActive.setOnClickListener(null);
    viewActive = null;
    viewPast.setOnClickListener(null);
    viewPast = null;
  }
}
