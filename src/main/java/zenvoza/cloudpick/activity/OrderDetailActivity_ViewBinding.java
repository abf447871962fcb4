/*
 * Binds OrderDetailActivity to its layout with ButterKnife. The constructor fills the activity's
 * refresh layout, its two lists, the order text views and the LinearLayout rows for points,
 * cashback, subtotal, discount, store, pay type, pickup code and combo. It wires four debounced
 * click listeners to copy, tvOrderDetailCopy, back and OrderAppealClick, and reads the yuan string
 * resource. The four clicked views are kept in this binder so unbind can detach their listeners.
 * unbind nulls every view field it set but leaves yuan, and may run only once.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View viewBack;

  private View viewCopy;

  private View viewOrderDetailCopy;

  private View viewFeedback;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every required lookup fails.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view not of the named class, stops binding with an exception quoting the
    // field name. Any fields assigned before that point stay set.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view;
    // tvCopy is both a field and a click target. The view is found once and cast for the field,
    // and the uncast reference is kept in viewCopy for unbind. The description names both field
    // and method, so an error for a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tvCopy, "field 'tvCopy' and method 'copy'");
    target.tvCopy = Utils.castView(view, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy(p0);
      }
    });
    // tvOrderId is bound as a field only and gets no listener.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    // Same pattern as tvCopy: one lookup serves the field, the saved reference and the listener
    // calling tvOrderDetailCopy.
    view = Utils.findRequiredView(source, R.id.tvOrderDetailCopy, "field 'tvOrderDetailCopy' and method 'tvOrderDetailCopy'");
    target.tvOrderDetailCopy = Utils.castView(view, R.id.tvOrderDetailCopy, "field 'tvOrderDetailCopy'", TextView.class);
    viewOrderDetailCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvOrderDetailCopy(p0);
      }
    });
    target.tvOrderDetailOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailOrderId, "field 'tvOrderDetailOrderId'", TextView.class);
    target.tvOrderDetailOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailOrderTime, "field 'tvOrderDetailOrderTime'", TextView.class);
    target.tvOrderDetailOrderStore = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailOrderStore, "field 'tvOrderDetailOrderStore'", TextView.class);
    target.tvOrderDetailTotalPayment = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailTotalPayment, "field 'tvOrderDetailTotalPayment'", TextView.class);
    target.tvOrderDetailPoints = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailPoints, "field 'tvOrderDetailPoints'", TextView.class);
    target.llOrderDetailPoints = Utils.findRequiredViewAsType(source, R.id.llOrderDetailPoints, "field 'llOrderDetailPoints'", LinearLayout.class);
    target.llPointsCashback = Utils.findRequiredViewAsType(source, R.id.llPointsCashback, "field 'llPointsCashback'", LinearLayout.class);
    target.tvOrderDetailCashback = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailCashback, "field 'tvOrderDetailCashback'", TextView.class);
    target.llOrderDetailCashback = Utils.findRequiredViewAsType(source, R.id.llOrderDetailCashback, "field 'llOrderDetailCashback'", LinearLayout.class);
    target.tvOrderDetailSubtotal = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailSubtotal, "field 'tvOrderDetailSubtotal'", TextView.class);
    target.lllOrderDetailSubtotal = Utils.findRequiredViewAsType(source, R.id.lllOrderDetailSubtotal, "field 'lllOrderDetailSubtotal'", LinearLayout.class);
    target.tvOrderDetailDiscount = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailDiscount, "field 'tvOrderDetailDiscount'", TextView.class);
    target.llOrderDetailOrderStore = Utils.findRequiredViewAsType(source, R.id.llOrderDetailOrderStore, "field 'llOrderDetailOrderStore'", LinearLayout.class);
    target.llOrderDetailPayType = Utils.findRequiredViewAsType(source, R.id.llOrderDetailPayType, "field 'llOrderDetailPayType'", LinearLayout.class);
    target.ivOrderDetailPayType = Utils.findRequiredViewAsType(source, R.id.ivOrderDetailPayType, "field 'ivOrderDetailPayType'", ImageView.class);
    target.tvOrderDetailPayType = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailPayType, "field 'tvOrderDetailPayType'", TextView.class);
    target.llPickupCode = Utils.findRequiredViewAsType(source, R.id.llPickupCode, "field 'llPickupCode'", LinearLayout.class);
    target.layoutCombo = Utils.findRequiredViewAsType(source, R.id.layout_combo, "field 'layoutCombo'", LinearLayout.class);
    target.llOrderDetailDiscount = Utils.findRequiredViewAsType(source, R.id.llOrderDetailDiscount, "field 'llOrderDetailDiscount'", LinearLayout.class);
    target.tvOrderDetailCode = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailCode, "field 'tvOrderDetailCode'", TextView.class);
    target.tvOrderPay = Utils.findRequiredViewAsType(source, R.id.tvOrderPay, "field 'tvOrderPay'", TextView.class);
    target.rvDiscounts = Utils.findRequiredViewAsType(source, R.id.rvDiscounts, "field 'rvDiscounts'", RecyclerView.class);
    // The back button id is taken from com.cloudpick.zenvoza.sg.R rather than this package's R. The
    // layout must contain that id.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // tv_feedback has no field in the activity. Only viewFeedback holds it, and clicks on it go to
    // OrderAppealClick.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'OrderAppealClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OrderAppealClick(p0);
      }
    });
    // The yuan string is read once, from the source view's context at bind time. It holds no view,
    // so unbind does not clear it.
    Context context = source.getContext();
    target.yuan = context.getResources().getString(R.string.yuan);
  }

  @Override
  public void unbind() {
    // Taking a local copy and nulling target first makes a second unbind throw at the check
    // instead of clearing again.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv = null;
    target.tvCopy = null;
    target.tvOrderId = null;
    target.tvOrderDetailCopy = null;
    target.tvOrderDetailOrderId = null;
    target.tvOrderDetailOrderTime = null;
    target.tvOrderDetailOrderStore = null;
    target.tvOrderDetailTotalPayment = null;
    target.tvOrderDetailPoints = null;
    target.llOrderDetailPoints = null;
    target.llPointsCashback = null;
    target.tvOrderDetailCashback = null;
    target.llOrderDetailCashback = null;
    target.tvOrderDetailSubtotal = null;
    target.lllOrderDetailSubtotal = null;
    target.tvOrderDetailDiscount = null;
    target.llOrderDetailOrderStore = null;
    target.llOrderDetailPayType = null;
    target.ivOrderDetailPayType = null;
    target.tvOrderDetailPayType = null;
    target.llPickupCode = null;
    target.layoutCombo = null;
    target.llOrderDetailDiscount = null;
    target.tvOrderDetailCode = null;
    target.tvOrderPay = null;
    target.rvDiscounts = null;

    // The activity's view fields are already null at this point, so listeners are removed through
    // the binder's own references. The anonymous listeners capture target, so leaving them set
    // would keep the activity reachable from these views.
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewOrderDetailCopy.setOnClickListener(null);
    viewOrderDetailCopy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
