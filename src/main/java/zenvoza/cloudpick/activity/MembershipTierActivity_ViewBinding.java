/*
 * Wires MembershipTierActivity's back view to its OnClick method. The constructor looks up iv_back
 * in the source view, attaches a debouncing listener and keeps the view so unbind can detach it. A
 * second unbind throws.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudpick.zenvoza.sg.R;

public class MembershipTierActivity_ViewBinding implements Unbinder {
  private MembershipTierActivity target;

  private View ivBackView;

  public MembershipTierActivity_ViewBinding(MembershipTierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MembershipTierActivity_ViewBinding(final MembershipTierActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if iv_back is not in the inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
