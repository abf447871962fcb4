/*
 * Displays a CardBean passed through newIntent: a Glide-loaded background from getScence, the
 * original and value amounts with the card type, and a percentage placed into the product_desc
 * string. The back view finishes the page, and the report view opens CreateFeedbackActivity.
 * initVariables must run before initWidget, which uses bean without a null check.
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
import zenvoza.cloudpick.model.CardBean;

public class CardRewardsDetailActivity extends BaseActivity {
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
    private CardBean bean;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The key must match the one written in newIntent.
        bean = (CardBean) getIntent().getSerializableExtra("CardBean");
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
        //---------------------dynamic image------------------------
        Glide.with(this).load(bean.getScence()).into(ivBg);
        tvProductName.setText("$" + bean.getOrigAmount() + "" + "  " + "Condo member");
        tvPoints.setText("$" + bean.getValueAmount() + " " + bean.getCardType());
        tvTime.setText("Pick & GO LITE @Northgate");
        // getPercentage must parse as a float, or this throws NumberFormatException. The fraction
        // is kept: "12.5" gives 1250, shown as "12.5%".
        int selectPosition = Math.round(Float.parseFloat(bean.getPercentage())*100);
        // Whole percentages lose the decimal part: "20" gives 2000, 2000 % 100 is 0, and the text
        // shows "20%". Other values print selectPosition/100f, which keeps at most two decimals,
        // so "0.333" rounds to 33 and shows "0.33%".
        tvDesc.setText(String.format(mActivity.getResources().getString(R.string.product_desc), (selectPosition % 100 == 0 ? String.valueOf(selectPosition/100) : String.valueOf(selectPosition/100f)) + "%"));
    }

    public static Intent newIntent(Context context, CardBean bean) {

        Intent intent = new Intent(context, CardRewardsDetailActivity.class);
        intent.putExtra("CardBean", bean);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_rewards_detail;
    }
}
