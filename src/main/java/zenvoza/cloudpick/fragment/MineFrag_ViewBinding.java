/*
 * Connects a MineFrag instance to its inflated layout. Three views are stored in the fragment's
 * fields, and up to ten views get click listeners that forward to the fragment's handlers; the
 * privacy view is the one that may be absent. Each clicked view is also kept here so unbind can
 * remove its listener, and unbind may run only once per binding.
 */
package zenvoza.cloudpick.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class MineFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MineFrag target;

  private View viewLlFeedback;

  private View viewLlSetting;

  private View viewLlPoints;

  private View viewLlCard;

  private View viewLlGuid;

  private View viewLlBankCard;

  private View viewLlPp;

  private View viewLlTc;

  private View viewTvSignOut;

  private View viewLlFace;

  public MineFrag_ViewBinding(final MineFrag target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or has another class, so the layout must
    // provide every id used here except llPP.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tvUnread, "field 'tvUnread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llFeedback, "method 'btnFeedbackClick'");
    viewLlFeedback = view;
    // Each listener is debounced, so a quick second tap is dropped before the fragment handler
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnFeedbackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetting, "method 'settingClick'");
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPoints, "method 'couponClick'");
    viewLlPoints = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.couponClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCard, "method 'toUserCard'");
    viewLlCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGuid, "method 'guideClick'");
    viewLlGuid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBankCard, "method 'toBank'");
    viewLlBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBank(v);
      }
    });
    // llPP is looked up with plain findViewById because its handler is marked optional. When the
    // layout lacks it, no listener is set and viewLlPp stays null.
    view = source.findViewById(R.id.llPP);
    if (view != null) {
      viewLlPp = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.toPrivacyPolicy(v);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.llTC, "method 'toTermsConditions'");
    viewLlTc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTermsConditions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignOut, "method 'signoutClick'");
    viewTvSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signoutClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFace, "method 'face'");
    viewLlFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.face(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target before anything else turns a repeated call into an
    // IllegalStateException.
    MineFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields become null here, so fragment callbacks that write to tv_name or tvUnread must
    // not run after unbind.
    target.tv_name = null;
    target.img_avatar = null;
    target.tvUnread = null;

    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewLlPoints.setOnClickListener(null);
    viewLlPoints = null;
    viewLlCard.setOnClickListener(null);
    viewLlCard = null;
    viewLlGuid.setOnClickListener(null);
    viewLlGuid = null;
    viewLlBankCard.setOnClickListener(null);
    viewLlBankCard = null;
    // This guard matches the optional lookup, since viewLlPp is null when the layout had no llPP.
    if (viewLlPp != null) {
      viewLlPp.setOnClickListener(null);
      viewLlPp = null;
    }
    viewLlTc.setOnClickListener(null);
    viewLlTc = null;
    viewTvSignOut.setOnClickListener(null);
    viewTvSignOut = null;
    viewLlFace.setOnClickListener(null);
    viewLlFace = null;
  }
}
