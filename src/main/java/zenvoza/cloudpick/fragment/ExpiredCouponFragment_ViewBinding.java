package zenvoza.cloudpick.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

/**
 * Binds ExpiredCouponFragment's annotated views (the fragment has @BindView and no generated binding
 * was given): the coupon list, its refresh layout and the empty view's refresh layout.
 */
public class ExpiredCouponFragment_ViewBinding implements Unbinder {
  private ExpiredCouponFragment target;

  @UiThread
  public ExpiredCouponFragment_ViewBinding(ExpiredCouponFragment target, View source) {
    this.target = target;

    target.couponsLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupons_outtime, "field 'couponsLayout'", SmartRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupon_unused_empty, "field 'emptyLayout'", SmartRefreshLayout.class);
    target.rv_coupon_outtime = Utils.findRequiredViewAsType(source, R.id.rv_coupon_outtime, "field 'rv_coupon_outtime'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiredCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponsLayout = null;
    target.emptyLayout = null;
    target.rv_coupon_outtime = null;
  }
}
