/*
 * Connects FeedbackDetailActivity's view fields and click handlers to the views of a root view,
 * and undoes this in unbind. The constructor looks each view up by id, and the lookup fails if a
 * required view is absent. Every click listener is a DebouncingOnClickListener and forwards to the
 * activity's matching method. unbind clears the fields and listeners and throws if it is called a
 * second time.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class FeedbackDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings are already cleared.
   */
  private FeedbackDetailActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View ivBackView;

  private View tvSendView;

  private View tvResolvedView;

  private View tvNotResolvedView;

  public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackDetailActivity_ViewBinding(final FeedbackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    // llBottom is stored as a plain View, so no type check is needed.
    target.llBottom = Utils.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
    // iv_back comes from the com.cloudpick.zenvoza.sg R class, not this package's R.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'goBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'feedback'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback(p0);
      }
    });
    // tvResolved and tvNotResolved both forward to resolved, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tvResolved, "method 'resolved'");
    tvResolvedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resolved(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotResolved, "method 'resolved'");
    tvNotResolvedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resolved(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackDetailActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.etContent = null;
    target.llBottom = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvResolvedView.setOnClickListener(null);
    tvResolvedView = null;
    tvNotResolvedView.setOnClickListener(null);
    tvNotResolvedView = null;
  }
}
