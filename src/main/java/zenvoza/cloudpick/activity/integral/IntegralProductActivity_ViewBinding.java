/*
 * Connects IntegralProductActivity's annotated view fields and its exchange and back handlers to
 * views through ButterKnife. The constructor resolves each id in the given root and installs
 * debounced click listeners. unbind nulls every field and detaches both listeners, and a second
 * unbind throws. The ids and fields here must stay in step with the activity's annotations and the
 * layout.
 */
package zenvoza.cloudpick.activity.integral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class IntegralProductActivity_ViewBinding implements Unbinder {
  private IntegralProductActivity target;

  private View viewExchange;

  private View viewBack;

  @UiThread
  public IntegralProductActivity_ViewBinding(IntegralProductActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralProductActivity_ViewBinding(final IntegralProductActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or of another type, and the
    // quoted text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurplus'", TextView.class);
    // tv_exchange is both a field and a click target, so it is found once as a plain View, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'exchange'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    viewExchange = view;
    // Debounced so a fast double tap sends one exchange request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchange(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc'", TextView.class);
    // The back button has only a click handler and no field, so its view is kept solely to remove
    // the listener later.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'goback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails the check above.
    this.target = null;

    target.imageView = null;
    target.tvProductDesc = null;
    target.tvProductName = null;
    target.tvIntegral = null;
    target.tvTitle = null;
    target.tvSurplus = null;
    target.tvExchange = null;
    target.tvContent = null;
    target.ivImage = null;
    target.tvTitleDesc = null;

    // Listeners are removed so the views no longer call into the activity.
    viewExchange.setOnClickListener(null);
    viewExchange = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
