/*
 * Displays a Coupon passed through newIntent. Glide loads getScence into the background, the
 * coupon name is shown after a dollar sign, toDate appears as an expiry in the dd MMM yyyy
 * pattern, and getShowAmount fills product_desc. The back view finishes the page and the report
 * view opens CreateFeedbackActivity.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.utils.DateUtil;

public class CouponRewardsDetailActivity extends BaseActivity {
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    private Coupon bean;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The key must match newIntent, and initWidget uses bean without a null check.
        bean = (Coupon) getIntent().getSerializableExtra("Coupon");
    }

    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.tv_report})
    void onClick(View view) {
        switch (view.getId()) {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;

            case R.id.tv_report:
                startActivity(CreateFeedbackActivity.newIntent(mActivity));
                break;

            default:
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Glide loads asynchronously, so the background can appear after the texts are set.
        Glide.with(this).load(bean.getScence()).into(ivBg);
        tvProductName.setText("$" + bean.getCouponName());
        tvTime.setText("Expiring on " + DateUtil.getDate(bean.getToDate(), "dd MMM yyyy"));
        tvDesc.setText(String.format(mActivity.getResources().getString(R.string.product_desc), bean.getShowAmount()));
    }

    /**
     * Writes the coupon under the same "Coupon" key that initVariables reads.
     */
    public static Intent newIntent(Context context, Coupon bean) {

        Intent intent = new Intent(context, CouponRewardsDetailActivity.class);
        intent.putExtra("Coupon", bean);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_rewards_detail;
    }
}
