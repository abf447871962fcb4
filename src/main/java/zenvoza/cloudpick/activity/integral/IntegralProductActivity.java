/*
 * Shows one product that can be redeemed for points and lets the user redeem it. newIntent packs
 * the product as a Serializable extra, and initVariables unpacks it and keeps its id and name.
 * initWidget sets the title and creates the controller, then initData fills the views and disables
 * the exchange button when no stock is left. An exchange click sends the product id to the
 * controller and, on success, returns RESULT_OK to the caller and closes.
 */
package zenvoza.cloudpick.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.integral.IntegralProductController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.Tools;

/**
 * 积分产品详情页面
 */
public class IntegralProductActivity extends BaseActivity {

    /**
     * Read from the launch intent and used directly by initData, so the activity must be started
     * through newIntent or with an equivalent extra.
     */
    IntegralProductBean productBean;

    private IntegralProductController controller = null;
    private String productId = "";
    private String productName = "";

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.tv_product_desc)
    TextView tvProductDesc;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_surplus)
    TextView tvSurplus;

    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.tv_title_desc)
    TextView tvTitleDesc;

    public static Intent newIntent(Context context, IntegralProductBean productBean) {
        Intent intent = new Intent(context, IntegralProductActivity.class);

        // This key must match the one read in initVariables.
        intent.putExtra("IntegralProductBean", productBean);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_product;
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // A missing extra yields null, and the next line then throws a NullPointerException.
        productBean = (IntegralProductBean) getIntent().getSerializableExtra("IntegralProductBean");
        productId = productBean.getProductId();
        productName = productBean.getProductName();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        tvTitle.setText(productName);
        controller = new IntegralProductController(mActivity);
    }

    @Override
    protected void initData() {
        super.initData();

        ImageLoaderWrapper.displayImage(mActivity, imageView, productBean.getIndexImg());
        tvProductName.setText(productBean.getProductName());
        tvIntegral.setText(String.format(getResources().getString(R.string.integral), productBean.getScore()));
        tvProductDesc.setText(productBean.getProductDesc());

        // Remaining stock is totalNum minus num. With totalNum 50 and num 20, 30 remain, so the
        // count text is shown, formatted with getNum(). With totalNum 20 and num 20, 0 remain, so
        // the sold-out text is shown and exchange is disabled.
        if (productBean.getTotalNum() - productBean.getNum() > 0) {
            tvSurplus.setText(String.format(getResources().getString(R.string.purplus), productBean.getNum()));
        }
        else {
            tvSurplus.setText(getResources().getString(R.string.looting));
            tvExchange.setEnabled(false);
        }

        String content = productBean.getContent();
        // Null or empty content leaves both content views at their layout visibility.
        if (content != null && content.length() > 0) {
            // a leading '#' marks the content as an image URL
            if (content.startsWith("#")) {
                tvContent.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                // substring(1) drops only the marker, so '#' followed by a URL loads that URL.
                ImageLoaderWrapper.displayImage(mActivity, ivImage, content.substring(1));
            }
            else {
                tvContent.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                tvContent.setText(content);
            }
        }
        // Without a product title, the layout's own text stays.
        if (!TextUtils.isEmpty(productBean.getProductTitle())) {
            tvTitleDesc.setText(productBean.getProductTitle());
        }
    }

    @OnClick(R.id.tv_back)
    void goback(View view) {
        finish();
    }

    @OnClick(R.id.tv_exchange)
    void exchange(View view) {

        // Ignores clicks on the button that was disabled when stock ran out.
        if (!view.isEnabled())
            return;

        controller.exchangeIntegralProduct(productId, new BaseAction() {
            @Override
            public void ok() {
                Tools.ToastMessage(mActivity, R.string.exchange_success);

                // Tells a caller that started this screen for a result that a redemption went
                // through.
                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void fail(String msg) {
                // On failure the screen stays open so the user can try again.
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }
}
