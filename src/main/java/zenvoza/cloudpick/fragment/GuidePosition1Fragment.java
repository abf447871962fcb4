/*
 * Shows the first guide page by loading guide_new_one into the bound gif_view image. The
 * visibility hooks only defer to the base class, and onDestroy drops the image view reference
 * after the base class's own teardown.
 */
package zenvoza.cloudpick.fragment;

import android.os.Parcelable;
import android.widget.ImageView;

import butterknife.BindView;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseFragment;

public class GuidePosition1Fragment extends BaseFragment {

    @BindView(R.id.gif_view)
    ImageView gifImageView;
    private Parcelable parcelable;

    @Override
    protected void initWidget() {
        gifImageView.setImageResource(R.drawable.guide_new_one);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so the fragment no longer holds the image view after it is
        // destroyed.
        gifImageView = null;
    }
}
