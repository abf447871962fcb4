/*
 * Connects a FaceDetailActivity to its layout by filling its image, list and add-store fields. It
 * also wires tvAddStore to bind and the back button to goBack. The two clickable views are kept in
 * fields so that unbind can detach their listeners. unbind then clears the activity's fields and
 * throws if it is called twice.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class FaceDetailActivity_ViewBinding implements Unbinder {
  private FaceDetailActivity target;

  private View view7f0a044d;

  private View view7f0a01dc;

  public FaceDetailActivity_ViewBinding(FaceDetailActivity target) {
    // Uses the window's decor view as the lookup root, which needs the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public FaceDetailActivity_ViewBinding(final FaceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // One lookup feeds both mTvAddStore and the bind handler, and castView confirms that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tvAddStore, "field 'mTvAddStore' and method 'bind'");
    target.mTvAddStore = Utils.castView(view, R.id.tvAddStore, "field 'mTvAddStore'", TextView.class);
    view7f0a044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each debounced tap on tvAddStore opens a new store dialog through bind.
        target.bind(p0);
      }
    });
    // The back button id comes from com.cloudpick.zenvoza.sg.R.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'goBack'");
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
    FaceDetailActivity target = this.target;
    // Protects against double unbinding, since the view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mRv = null;
    target.mTvAddStore = null;

    // Clearing both listeners drops the anonymous handlers that reference the activity.
    view7f0a044d.setOnClickListener(null);
    view7f0a044d = null;
    view7f0a01dc.setOnClickListener(null);
    view7f0a01dc = null;
  }
}
