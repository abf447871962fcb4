/*
 * Binds the activity's annotated fields to views found under a root view, and attaches click
 * listeners that call bindCard, showDateDesc, showCvvDesc and openClose. unbind reverses every
 * assignment and listener. The single-argument constructor uses the window's decor view as the
 * root. Each lookup is a required one, so a missing view ID throws instead of leaving a field
 * null.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;

import zenvoza.cloudpick.R;

public class BindCardAdyenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs. Null marks the bindings as cleared.
   */
  private BindCardAdyenActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View tvBindView;
  private View llDateView;
  private View llCvvView;
  private View ivOpenCloseView;

  public BindCardAdyenActivity_ViewBinding(BindCardAdyenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindCardAdyenActivity_ViewBinding(final BindCardAdyenActivity target, View source) {
    this.target = target;

    View view;
    target.llPannel = Utils.findRequiredViewAsType(source, R.id.llPannel, "field 'llPannel'", LinearLayout.class);
    target.mEtCardNumber = Utils.findRequiredViewAsType(source, R.id.etCardNumber, "field 'mEtCardNumber'", EditText.class);
    target.mEtExpiry = Utils.findRequiredViewAsType(source, R.id.etExpiry, "field 'mEtExpiry'", EditText.class);
    target.mEtCvv = Utils.findRequiredViewAsType(source, R.id.etCvv, "field 'mEtCvv'", EditText.class);
    target.mEtAccountLabel = Utils.findRequiredViewAsType(source, R.id.etAccountLabel, "field 'mEtAccountLabel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvBind, "field 'mTvBind' and method 'bindCard'");
    target.mTvBind = Utils.castView(view, R.id.tvBind, "field 'mTvBind'", SuperTextView.class);
    tvBindView = view;
    // A debouncing listener collapses rapid repeat taps, so a double tap on the bind button
    // triggers one bindCard call instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindCard(p0);
      }
    });
    target.etMonth = Utils.findRequiredViewAsType(source, R.id.etMonth, "field 'etMonth'", EditText.class);
    target.etYear = Utils.findRequiredViewAsType(source, R.id.etYear, "field 'etYear'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llDate, "method 'showDateDesc'");
    llDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDesc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCvv, "method 'showCvvDesc'");
    llCvvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCvvDesc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenClose, "method 'openClose'");
    ivOpenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClose(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it nulls every bound field on the
   * activity and removes each click listener.
   */
  @Override
  public void unbind() {
    BindCardAdyenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPannel = null;
    target.mEtCardNumber = null;
    target.mEtExpiry = null;
    target.mEtCvv = null;
    target.mEtAccountLabel = null;
    target.mTvBind = null;
    target.etMonth = null;
    target.etYear = null;

    tvBindView.setOnClickListener(null);
    tvBindView = null;
    llDateView.setOnClickListener(null);
    llDateView = null;
    llCvvView.setOnClickListener(null);
    llCvvView = null;
    ivOpenCloseView.setOnClickListener(null);
    ivOpenCloseView = null;
  }
}
