/*
 * Last guide page: shows guide_new_three and, when the view with id image is tapped, ends the
 * guide. If the key_has_opened flag in AppData is not yet true, the tap sets it and opens
 * LoginActivity before closing the guide; once the flag is set, the tap only finishes the host
 * activity.
 */
package zenvoza.cloudpick.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.LoginActivity;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.utils.AppData;

public class GuidePosition3Fragment extends BaseFragment {

    @BindView(R.id.gif_view)
    ImageView gifImageView;
    private Parcelable parcelable;

    @Override
    protected void initWidget() {
        gifImageView.setImageResource(R.drawable.guide_new_three);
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
        return R.layout.fragment_guide_3;
    }


    @OnClick(R.id.image)
    void onClick(View view) {
        //first opened, jump to login activity

        if (!AppData.getAppData().getAsBoolean("key_has_opened")) {

            // The flag is written before the login screen starts, so later passes through the
            // guide skip it.
            AppData.getAppData().put("key_has_opened", true);

            Intent intent = LoginActivity.newIntent(hostActivity, true);
            startActivity(intent);
        }

        // Runs in both branches; on a first run it comes after the login activity has been
        // started.
        hostActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so the fragment no longer holds the image view after it is
        // destroyed.
        gifImageView = null;
    }
}
