/*
 * Shows one IntegralProductBean passed through newIntent with a state flag, and lets the user
 * redeem it after a confirmation dialog. initVariables reads both extras. initWidget creates
 * CouponDetailController and fills the name, score, a date line worded by state, a description and
 * an image. onClick sends the exchange request. The result comes back through a BaseAction and is
 * shown only as a toast, and the page stays open either way.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.CouponDetailController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.utils.DateUtil;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.widget.ConfirmDialog;

public class CouponDetailActivity extends BaseActivity
{
    @BindView(R.id.tv_product_name)
    TextView      tvProductName;
    @BindView(R.id.tv_points)
    TextView      tvPoints;
    @BindView(R.id.tv_time)
    TextView      tvTime;
    @BindView(R.id.tv_desc)
    TextView      tvDesc;
    @BindView(R.id.iv_bg)
    ImageView     ivBg;
    private       CouponDetailController controller;
    private       IntegralProductBean    bean;
    /**
     * 0 selects the "Valid till" wording and any other value selects "Expiring on". 0 also applies
     * when the extra is absent.
     */
    private int state = 0;

    @Override
    protected void initStatusBar()
    {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);

    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        bean = (IntegralProductBean) getIntent().getSerializableExtra("IntegralProductBean");
        state = getIntent().getIntExtra("state", 0);
    }

    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.tv_redeem})
    void onClick(View view)
    {
        switch (view.getId())
        {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;
            case R.id.tv_redeem:
                //请确认是否兑换
                new ConfirmDialog(mActivity, mActivity.getResources().getString(R.string.confirm_cancel), new ConfirmDialog.ConfirmListener()
                {
                    @Override
                    public void confirm()
                    {
                        // Only the product id is sent. ok toasts the exchange_success string, and
                        // fail toasts whatever message the controller passes in.
                        controller.exchangeIntegralProduct(bean.getProductId(), new BaseAction()
                        {
                            @Override
                            public void ok()
                            {
                                Tools.ToastMessage(mActivity, R.string.exchange_success);
                            }

                            @Override
                            public void fail(String msg)
                            {
                                Tools.ToastMessage(mActivity, msg);
                            }
                        });
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        // The controller is created here, so the redeem button relies on initWidget having run.
        controller = new CouponDetailController(mActivity);

        tvProductName.setText(bean.getProductName());
        tvPoints.setText(bean.getScore() + " points");
        // Both wordings show bean.getToDate() in the dd MMM yyyy pattern. Only the prefix depends
        // on state.
        if (state == 0) {
            tvTime.setText("Valid till " + DateUtil.getDate(bean.getToDate(), "dd MMM yyyy"));
        }else {
            tvTime.setText("Expiring on " + DateUtil.getDate(bean.getToDate(), "dd MMM yyyy"));
        }
        // The product name fills the placeholder in the product_desc format string.
        tvDesc.setText(String.format(mActivity.getResources().getString(R.string.product_desc), bean.getProductName()));
        ImageLoaderWrapper.displayImage(mActivity, ivBg, bean.getIndexImg());
    }

    /**
     * The keys "IntegralProductBean" and "state" must stay in step with initVariables.
     */
    public static Intent newIntent(Context context, IntegralProductBean bean, int state)
    {

        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("IntegralProductBean", bean);
        intent.putExtra("state", state);
        return intent;

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_coupon_detail;
    }
}
