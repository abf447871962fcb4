package zenvoza.cloudpick.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.widget.spinner.MaterialSpinner;

/**
 * Binds GoodsFrag's annotated views (the fragment has @BindView and no generated binding was
 * given): the store spinner, the type and goods lists and the refresh layout.
 */
public class GoodsFrag_ViewBinding implements Unbinder {
  private GoodsFrag target;

  @UiThread
  public GoodsFrag_ViewBinding(GoodsFrag target, View source) {
    this.target = target;

    target.spinnerStores = Utils.findRequiredViewAsType(source, R.id.spinnerStores, "field 'spinnerStores'", MaterialSpinner.class);
    target.rvTypes = Utils.findRequiredViewAsType(source, R.id.rvTypes, "field 'rvTypes'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerStores = null;
    target.rvTypes = null;
    target.rvGoods = null;
    target.refresh = null;
  }
}
