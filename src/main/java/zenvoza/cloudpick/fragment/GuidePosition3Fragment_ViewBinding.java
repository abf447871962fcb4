/*
 * Butter Knife binding for GuidePosition3Fragment: binds gif_view to its field and wires the view
 * with id image to the fragment's onClick through a debouncing listener that drops rapid repeat
 * clicks. The clicked view is kept in a field so unbind can detach its listener. unbind clears the
 * field binding and that listener, and throws IllegalStateException if called a second time.
 */
package zenvoza.cloudpick.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class GuidePosition3Fragment_ViewBinding implements Unbinder {
  private GuidePosition3Fragment target;

  /**
   * Keeps the view that received the click listener so unbind can remove it.
   */
  private View view2131362196;

  @UiThread
  public GuidePosition3Fragment_ViewBinding(final GuidePosition3Fragment target, View source) {
    this.target = target;

    View view;
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image, "method 'onClick'");
    view2131362196 = view;
    // The debouncing wrapper forwards only the first of rapid repeat taps to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePosition3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImageView = null;

    // Detaching the listener stops further taps from reaching the fragment after unbinding.
    view2131362196.setOnClickListener(null);
    view2131362196 = null;
  }
}
