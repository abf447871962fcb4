/*
 * Activity that shows a single image, loaded with Glide from the URL its Intent carries, under a
 * transparent status bar, and closes on the back button. newIntent writes the URL under the
 * "linkUrl" extra that initWidget reads back.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cloudpick.zenvoza.sg.R;
import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.base.BaseActivity;

public class VellousActivity extends BaseActivity {

    @BindView(R.id.ivCover)
    ImageView ivCover;

    @Override
    protected int getLayoutId() {
        // The layout is taken from zenvoza.cloudpick.R, while the bound view IDs come from
        // com.cloudpick.zenvoza.sg.R.
        return zenvoza.cloudpick.R.layout.activity_vellous;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        String linkUrl = getIntent().getStringExtra("linkUrl");
        Glide.with(this).load(linkUrl).into(ivCover);
    }

    public static Intent newIntent(Context context, String linkUrl) {
        Intent intent = new Intent(context, VellousActivity.class);
        intent.putExtra("linkUrl", linkUrl);
        return intent;
    }


    @OnClick(R.id.iv_back)
    void goBack(View view) {
        finish();
    }

}
