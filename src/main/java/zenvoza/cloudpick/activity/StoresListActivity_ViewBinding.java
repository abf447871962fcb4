/*
 * Binds StoresListActivity's recyclerView field and sends iv_back clicks through a debouncing
 * listener to target.finish(View). unbind clears the field and that listener, and can run only
 * once, since it nulls target before anything else.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class StoresListActivity_ViewBinding implements Unbinder {
  private StoresListActivity target;

  /**
   * Held so unbind can detach the back button's listener.
   */
  private View ivBackView;

  public StoresListActivity_ViewBinding(StoresListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoresListActivity_ViewBinding(final StoresListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if recycler_view is missing under the root or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The iv_back id comes from the com.cloudpick.zenvoza.sg R class; if the view is absent, this
    // lookup throws.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'finish'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoresListActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
