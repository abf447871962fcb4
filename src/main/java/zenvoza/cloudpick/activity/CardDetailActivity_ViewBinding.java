/*
 * Connects CardDetailActivity's annotated fields and its OnClick method to views in the inflated
 * layout. The constructor looks up each view by id and writes it straight into the activity's
 * package-private fields, then wires the back and delete views to OnClick. unbind reverses this
 * and may be called only once.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
  private CardDetailActivity target;

  /**
   * Kept so unbind can detach the listener installed on it.
   */
  private View viewBack;

  private View viewCardDelete;

  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", Switch.class);
    target.cardBg = Utils.findRequiredViewAsType(source, R.id.card_bg, "field 'cardBg'", ImageView.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date, "field 'tvExpiryDate'", TextView.class);
    target.labelExpiryDate = Utils.findRequiredViewAsType(source, R.id.label_expiry_date, "field 'labelExpiryDate'", TextView.class);
    target.layoutAmount = Utils.findRequiredViewAsType(source, R.id.layout_amount, "field 'layoutAmount'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // iv_back comes from the com.cloudpick.zenvoza.sg R class, the same one the activity's @OnClick
    // uses, so the ids compared in its switch match.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'OnClick'");
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_delete, "method 'OnClick'");
    viewCardDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSwitch = null;
    target.cardBg = null;
    target.tvCardNo = null;
    target.tvExpiryDate = null;
    target.labelExpiryDate = null;
    target.layoutAmount = null;
    target.tvAmount = null;

    // Removing the listeners and nulling the references leaves no path from these views back to
    // the activity after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCardDelete.setOnClickListener(null);
    viewCardDelete = null;
  }
}
