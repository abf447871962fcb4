/*
 * Connects a RewardsFrag to the views under a root view and later undoes that connection. The
 * constructor looks up four views by id, casts each one and stores it in a field of the fragment.
 * It also finds two more views and sends their clicks to target.onClick. Those two views are kept
 * here so that unbind can remove their listeners. unbind clears every field it set, and it must
 * run only once: a second call throws IllegalStateException because target is already null.
 */
package zenvoza.cloudpick.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class RewardsFrag_ViewBinding implements Unbinder {
  private RewardsFrag target;

  /**
   * Kept only so that unbind can detach the click listener that was set on this view.
   */
  private View view7f0a0505;

  private View view7f0a0519;

  public RewardsFrag_ViewBinding(final RewardsFrag target, View source) {
    this.target = target;

    View view;
    target.layoutIntegralCateLog = Utils.findRequiredViewAsType(source, R.id.layout_integral_type, "field 'layoutIntegralCateLog'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_integral_product, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvLoyalty = Utils.findRequiredViewAsType(source, R.id.tv_loyalty, "field 'tvLoyalty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_rewards, "method 'onClick'");
    view7f0a0505 = view;
    // Butterknife's debouncing listener drops rapid repeat clicks and then calls doClick, so
    // onClick receives the view that was actually tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_points, "method 'onClick'");
    view7f0a0519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the field before the other fields are cleared makes the null check above reject any
    // later call to unbind.
    RewardsFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutIntegralCateLog = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvLoyalty = null;

    // Removing the listeners means the views no longer reference the fragment through the
    // anonymous listener classes.
    view7f0a0505.setOnClickListener(null);
    view7f0a0505 = null;
    view7f0a0519.setOnClickListener(null);
    view7f0a0519 = null;
  }
}
