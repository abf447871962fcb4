/*
 * Butter Knife binding for AddPaymentActivity. The constructor finds every required view under the
 * given root, which defaults to the window's decor view, and assigns the activity's fields. Six of
 * those views get a debounced listener that calls the activity's single onClick, and that method
 * tells them apart by view id. The six view fields keep those clickable views only so unbind can
 * detach their listeners. unbind clears the target first, so a second call throws, and then nulls
 * every bound field.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class AddPaymentActivity_ViewBinding implements Unbinder {
  private AddPaymentActivity target;

  private View view2131362330;

  private View view2131362321;

  private View view2131362403;

  private View view2131362391;

  private View view2131362268;

  private View view2131362269;

  public AddPaymentActivity_ViewBinding(AddPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPaymentActivity_ViewBinding(final AddPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView fails if the
    // view is not a LinearLayout, with the description string naming the field in either error.
    view = Utils.findRequiredView(source, R.id.layout_grabpay, "field 'layout_grabpay' and method 'onClick'");
    target.layout_grabpay = Utils.castView(view, R.id.layout_grabpay, "field 'layout_grabpay'", LinearLayout.class);
    view2131362330 = view;
    // The debounced listener drops a quick second tap, so one tap starts only one bind flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_credit, "field 'layout_credit' and method 'onClick'");
    target.layout_credit = Utils.castView(view, R.id.layout_credit, "field 'layout_credit'", LinearLayout.class);
    view2131362321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNets, "field 'llNets' and method 'onClick'");
    target.llNets = Utils.castView(view, R.id.llNets, "field 'llNets'", LinearLayout.class);
    view2131362403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDBS, "field 'llDBS' and method 'onClick'");
    target.llDBS = Utils.castView(view, R.id.llDBS, "field 'llDBS'", LinearLayout.class);
    view2131362391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These four views have no listeners, so they are only looked up, cast where needed and
    // assigned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAddPaymentBg = Utils.findRequiredViewAsType(source, R.id.ivAddPaymentBg, "field 'ivAddPaymentBg'", ImageView.class);
    // viewLine is typed as a plain View, so no cast is needed.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.ivAddPaymentTitleBg = Utils.findRequiredViewAsType(source, R.id.ivAddPaymentTitleBg, "field 'ivAddPaymentTitleBg'", ImageView.class);
    // This id comes from com.cloudpick.zenvoza.sg.R, not zenvoza.cloudpick.R. It must stay the same id
    // as the one in the activity's @BindView and @OnClick, or the onClick case never matches.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, com.cloudpick.zenvoza.sg.R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131362268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The same onClick case handles both back buttons, so they behave identically.
    view = Utils.findRequiredView(source, R.id.iv_backfirst, "field 'iv_backfirst' and method 'onClick'");
    target.iv_backfirst = Utils.castView(view, R.id.iv_backfirst, "field 'iv_backfirst'", ImageView.class);
    view2131362269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddPaymentActivity target = this.target;
    // The check and the reset of target come first, so a repeated unbind fails before touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_grabpay = null;
    target.layout_credit = null;
    target.llNets = null;
    target.llDBS = null;
    target.tvTitle = null;
    target.ivAddPaymentBg = null;
    target.viewLine = null;
    target.ivAddPaymentTitleBg = null;
    target.iv_back = null;
    target.iv_backfirst = null;

    // Each listener is an anonymous class holding the activity, so detaching it lets the views
    // drop that reference.
    view2131362330.setOnClickListener(null);
    view2131362330 = null;
    view2131362321.setOnClickListener(null);
    view2131362321 = null;
    view2131362403.setOnClickListener(null);
    view2131362403 = null;
    view2131362391.setOnClickListener(null);
    view2131362391 = null;
    view2131362268.setOnClickListener(null);
    view2131362268 = null;
    view2131362269.setOnClickListener(null);
    view2131362269 = null;
  }
}
