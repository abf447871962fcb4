/*
 * Connects LoginActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view by id in the source view, assigns the fields and
 * attaches debouncing click listeners that forward to changeRegion, toSmS and toPasswordLogin.
 * unbind reverses this by clearing the fields and listeners, and a second call throws. The lookups
 * throw if an id is missing, so the layout must already be set when the constructor runs.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;

import zenvoza.cloudpick.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View ivRegionView;

  private View tvContinueView;

  private View tvPasswordLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is used as the root so the lookup covers the whole content set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // ivRegion is both a field and a click target, so one lookup serves both, and the view is kept
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ivRegion, "field 'ivRegion' and method 'changeRegion'");
    target.ivRegion = Utils.castView(view, R.id.ivRegion, "field 'ivRegion'", SuperTextView.class);
    ivRegionView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // dispatched, so a quick double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRegion(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'cbAgreement'", CheckBox.class);
    target.tvAgreementContext = Utils.findRequiredViewAsType(source, R.id.tvAgreementContext, "field 'tvAgreementContext'", TextView.class);
    // The continue and password-login views only need click handling; the references are kept
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'toSmS'");
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSmS(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_login, "method 'toPasswordLogin'");
    tvPasswordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPasswordLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails fast instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegion = null;
    target.etPhone = null;
    target.cbAgreement = null;
    target.tvAgreementContext = null;

    ivRegionView.setOnClickListener(null);
    ivRegionView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    tvPasswordLoginView.setOnClickListener(null);
    tvPasswordLoginView = null;
  }
}
