/*
 * Binds TrendingActivity's recyclerView field and routes iv_back clicks, debounced, to
 * target.OnClick. unbind nulls the field, detaches the listener and drops target, so calling it
 * twice throws IllegalStateException.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class TrendingActivity_ViewBinding implements Unbinder {
  private TrendingActivity target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public TrendingActivity_ViewBinding(TrendingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrendingActivity_ViewBinding(final TrendingActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The back button id is taken from the com.cloudpick.zenvoza.sg R class, not this package's R.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'OnClick'");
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
    TrendingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
