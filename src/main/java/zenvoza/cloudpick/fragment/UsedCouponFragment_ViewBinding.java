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
 * Binds UsedCouponFragment's annotated views (the fragment has @BindView and no generated binding
 * was given): the coupon list, its refresh layout and the empty view's refresh layout.
 */
public class UsedCouponFragment_ViewBinding implements Unbinder {
  private UsedCouponFragment target;

  @UiThread
  public UsedCouponFragment_ViewBinding(UsedCouponFragment target, View source) {
    this.target = target;

    target.couponsLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupons_used, "field 'couponsLayout'", SmartRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupon_unused_empty, "field 'emptyLayout'", SmartRefreshLayout.class);
    target.rv_coupon_used = Utils.findRequiredViewAsType(source, R.id.rv_coupon_used, "field 'rv_coupon_used'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsedCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponsLayout = null;
    target.emptyLayout = null;
    target.rv_coupon_used = null;
  }
}
