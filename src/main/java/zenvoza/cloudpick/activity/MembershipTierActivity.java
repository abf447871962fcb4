/*
 * Membership tier screen whose only interaction is a back button that finishes it. It makes the
 * status bar translucent after the base setup and creates a PointsController in initWidget without
 * calling it. initData, onResume and onActivityResult only delegate to the base class. The layout
 * comes from one R class and the click id from another.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.cloudpick.zenvoza.sg.R;
import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.PointsController;

public class MembershipTierActivity extends BaseActivity {
    PointsController controller;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Called after super so the translucent setting replaces whatever the base class applied.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    /**
     * This id comes from com.cloudpick.zenvoza.sg.R while the layout comes from zenvoza.cloudpick.R.
     * The binding looks iv_back up in that layout, so both must name the same view.
     */
    @OnClick({R.id.iv_back})
    void OnClick(View view) {
        // Only the back id has a case; any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Fully qualified because the imported R is the other package's class.
        return zenvoza.cloudpick.R.layout.activity_membership_tier;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new PointsController(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MembershipTierActivity.class);
        return intent;
    }
}
