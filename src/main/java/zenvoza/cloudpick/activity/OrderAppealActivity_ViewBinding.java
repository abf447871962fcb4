/*
 * Binds OrderAppealActivity to its layout with ButterKnife. The order id text, the appeal content
 * input and the commit button go into the activity's fields, and debounced clicks on the button go
 * to commitAppeal. unbind clears the fields and the listener, and may run only once.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class OrderAppealActivity_ViewBinding implements Unbinder {
  private OrderAppealActivity target;

  private View viewCommitAppeal;

  public OrderAppealActivity_ViewBinding(OrderAppealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderAppealActivity_ViewBinding(final OrderAppealActivity target, View source) {
    this.target = target;

    target.tv_orderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'tv_orderId'", TextView.class);
    target.et_order_appeal_content = Utils.findRequiredViewAsType(source, R.id.et_order_appeal_content, "field 'et_order_appeal_content'", EditText.class);
    View view;
    // The button is found once as a plain View and cast into the TextView field. The uncast
    // reference is kept in viewCommitAppeal so unbind can still detach the listener after the
    // field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_commit_appeal, "field 'btn_commit_appeal' and method 'commitAppeal'");
    target.btn_commit_appeal = Utils.castView(view, R.id.btn_commit_appeal, "field 'btn_commit_appeal'", TextView.class);
    viewCommitAppeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitAppeal(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderAppealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes a repeated unbind throw instead of acting twice.
    this.target = null;

    target.tv_orderId = null;
    target.et_order_appeal_content = null;
    target.btn_commit_appeal = null;

    viewCommitAppeal.setOnClickListener(null);
    viewCommitAppeal = null;
  }
}
