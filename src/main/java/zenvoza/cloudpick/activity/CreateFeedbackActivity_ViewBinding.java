/*
 * Connects a CreateFeedbackActivity to its layout by filling its three view fields and wiring
 * three click handlers: commit, back, and choose feedback type. The constructor finds each view
 * under one root and keeps the clickable ones in fields. unbind uses those fields to remove the
 * listeners. unbind is single-use and throws if the bindings were already cleared.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class CreateFeedbackActivity_ViewBinding implements Unbinder {
  private CreateFeedbackActivity target;

  private View view7f0a009c;

  private View view7f0a01dc;

  private View view7f0a025e;

  public CreateFeedbackActivity_ViewBinding(CreateFeedbackActivity target) {
    // The decor view is the root for every lookup, so this form works only after the content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateFeedbackActivity_ViewBinding(final CreateFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.et_feedback_content = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'et_feedback_content'", EditText.class);
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_commit_feedback, "field 'btn_commit_feedback' and method 'commitFeedback'");
    target.btn_commit_feedback = Utils.castView(view, R.id.btn_commit_feedback, "field 'btn_commit_feedback'", TextView.class);
    view7f0a009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // commitFeedback receives the clicked view, while selectFeedbackType below is called with
        // no argument.
        target.commitFeedback(p0);
      }
    });
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tvFeedbackType, "field 'tvFeedbackType'", TextView.class);
    // The back button id comes from com.cloudpick.zenvoza.sg.R.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'goback'");
    view7f0a01dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback(p0);
      }
    });
    // llFeedback gets only a click handler and no field, so the activity cannot reach it directly.
    view = Utils.findRequiredView(source, R.id.llFeedback, "method 'selectFeedbackType'");
    view7f0a025e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFeedbackType();
      }
    });
  }

  @Override
  public void unbind() {
    CreateFeedbackActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_feedback_content = null;
    target.btn_commit_feedback = null;
    target.tvFeedbackType = null;

    // Each stored clickable view has its listener cleared before its reference is dropped, so no
    // listener still points at the activity.
    view7f0a009c.setOnClickListener(null);
    view7f0a009c = null;
    view7f0a01dc.setOnClickListener(null);
    view7f0a01dc = null;
    view7f0a025e.setOnClickListener(null);
    view7f0a025e = null;
  }
}
