/*
 * Connects StoresDetailActivity's fields and click handling to its layout through ButterKnife's
 * Utils, and undoes it in unbind. The constructor finds each required view under the root and
 * stores it into the activity's field. It gives tv_maps and iv_back debouncing listeners that both
 * call target.onClick, so onClick must tell them apart by the view passed in. unbind may run once:
 * it nulls target first, so a second call throws IllegalStateException.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class StoresDetailActivity_ViewBinding implements Unbinder {
  private StoresDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these two views.
   */
  private View tvMapsView;
  private View ivBackView;

  public StoresDetailActivity_ViewBinding(StoresDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoresDetailActivity_ViewBinding(final StoresDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // One lookup serves both the tv_maps field and its click binding; the cast that follows checks
    // it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_maps, "field 'tv_maps' and method 'onClick'");
    target.tv_maps = Utils.castView(view, R.id.tv_maps, "field 'tv_maps'", TextView.class);
    tvMapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back comes from the com.cloudpick.zenvoza.sg R class, not this package's R; only its click
    // is bound.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoresDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivHeadBg = null;
    target.tvLabel = null;
    target.tvAddress = null;
    target.tv_maps = null;

    tvMapsView.setOnClickListener(null);
    tvMapsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
