/*
 * Connects a FaceListActivity to its layout by filling its grid and refresh-layout fields and
 * wiring the back button to goBack. The constructor looks up each view under one root and keeps
 * the back button so that unbind can remove its listener. unbind clears the activity's fields and
 * throws if the bindings were already cleared.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class FaceListActivity_ViewBinding implements Unbinder {
  private FaceListActivity target;

  private View view7f0a01dc;

  public FaceListActivity_ViewBinding(FaceListActivity target) {
    // Binds from the window's decor view, so the content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public FaceListActivity_ViewBinding(final FaceListActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // The refresh layout must be a SmartRefreshLayout; if the type differs, binding fails.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mRefresh'", SmartRefreshLayout.class);
    // The back button id comes from com.cloudpick.zenvoza.sg.R, not zenvoza.cloudpick.R.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'goBack'");
    // The back button is kept so that unbind can detach the debounced listener that references the
    // activity.
    view7f0a01dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaceListActivity target = this.target;
    // A second unbind is rejected because the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefresh = null;

    view7f0a01dc.setOnClickListener(null);
    view7f0a01dc = null;
  }
}
