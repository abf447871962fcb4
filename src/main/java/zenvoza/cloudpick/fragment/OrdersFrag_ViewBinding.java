/*
 * Binds OrdersFrag's order RecyclerView and SmartRefreshLayout from the inflated view by id,
 * failing when either view is missing or has the wrong type; unbind nulls both fields.
 */
package zenvoza.cloudpick.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class OrdersFrag_ViewBinding implements Unbinder {
  private OrdersFrag target;

  public OrdersFrag_ViewBinding(OrdersFrag target, View source) {
    this.target = target;

    target.rv_order_list = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rv_order_list'", RecyclerView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source,R.id.layout_items,"field 'pullToRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrdersFrag target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_order_list = null;
    target.pullToRefreshLayout = null;
  }
}
