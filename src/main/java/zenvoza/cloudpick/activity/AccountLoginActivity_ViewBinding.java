/*
 * Butter Knife binding for AccountLoginActivity. The constructor looks up each required view under
 * the given root, which defaults to the window's decor view. It stores those views in the
 * activity's fields and wires debounced click listeners to changeRegion and toSmS. unbind reverses
 * this once, and the two view fields keep the clickable views only so their listeners can be
 * removed.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;

import zenvoza.cloudpick.R;

public class AccountLoginActivity_ViewBinding implements Unbinder {
  private AccountLoginActivity target;

  private View view2131362261;

  private View view2131363032;

  public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivRegion, "field 'ivRegion' and method 'changeRegion'");
    target.ivRegion = Utils.castView(view, R.id.ivRegion, "field 'ivRegion'", SuperTextView.class);
    view2131362261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeRegion(clicked);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'toSmS'");
    view2131363032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toSmS(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountLoginActivity target = this.target;
    // target is cleared before anything else, so a second unbind call throws instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegion = null;
    target.etPhone = null;
    target.etPassword = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131363032.setOnClickListener(null);
    view2131363032 = null;
  }
}
