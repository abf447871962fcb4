/*
 * Butter Knife binding for GuidePosition1Fragment: the constructor looks up gif_view under the
 * given root view and assigns it to the fragment's field, failing if the view is missing or of
 * another type. unbind clears that field and works only once; a second call throws
 * IllegalStateException.
 */
package zenvoza.cloudpick.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class GuidePosition1Fragment_ViewBinding implements Unbinder {
  private GuidePosition1Fragment target;

  @UiThread
  public GuidePosition1Fragment_ViewBinding(GuidePosition1Fragment target, View source) {
    this.target = target;

    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePosition1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImageView = null;
  }
}
