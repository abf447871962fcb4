/*
 * Binds FeedbackListActivity's refresh layout and list fields to views found by id. It also
 * attaches debounced click listeners that forward to gonBack and createFeedback. unbind clears the
 * fields and both listeners, and it may run only once.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as already cleared.
   */
  private FeedbackListActivity target;

  private View ivBackView;

  private View tvCreateFeedbackView;

  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    // The decor view is the default root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'gonBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gonBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCreateFeedback, "method 'createFeedback'");
    tvCreateFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createFeedback(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackListActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.rv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCreateFeedbackView.setOnClickListener(null);
    tvCreateFeedbackView = null;
  }
}
