/*
 * Binds FirstGuideActivity's pager, three indicator images, skip text and back image to views
 * found by id. It also attaches a debounced click listener from the skip view to onClick. unbind
 * nulls every field and removes that listener, and a second call throws.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class FirstGuideActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as already cleared.
   */
  private FirstGuideActivity target;

  private View tvSkipView;

  public FirstGuideActivity_ViewBinding(FirstGuideActivity target) {
    // Views are looked up under the window's decor view unless a root is given.
    this(target, target.getWindow().getDecorView());
  }

  public FirstGuideActivity_ViewBinding(final FirstGuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.rv, "field 'viewPager'", ViewPager.class);
    target.ivPosition1 = Utils.findRequiredViewAsType(source, R.id.iv_position_1, "field 'ivPosition1'", ImageView.class);
    target.ivPosition2 = Utils.findRequiredViewAsType(source, R.id.iv_position_2, "field 'ivPosition2'", ImageView.class);
    target.ivPosition3 = Utils.findRequiredViewAsType(source, R.id.iv_position_3, "field 'ivPosition3'", ImageView.class);
    // One lookup serves both the tv_skip field and the onClick handler. castView checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onClick'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back comes from the com.cloudpick.zenvoza.sg R class. Its click listener is set by the
    // activity, not here.
    target.iv_back = Utils.findRequiredViewAsType(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    FirstGuideActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivPosition1 = null;
    target.ivPosition2 = null;
    target.ivPosition3 = null;
    target.tv_skip = null;
    target.iv_back = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
