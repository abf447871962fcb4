package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.BindCardController;
import zenvoza.cloudpick.model.PayBean;
import zenvoza.cloudpick.utils.Tools;

/**
 * Links GrabPay: the link button signs it through BindCardController. On success the screen
 * finishes with RESULT_OK; on failure the controller has shown the reason and the screen stays
 * for another try.
 */
public class BindCardActivity extends BaseActivity {

    private BindCardController controller;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new BindCardController(this);
        findViewById(R.id.tv_link_grabpay).setOnClickListener(v -> bindCard());
    }

    private void bindCard() {
        controller.bindCard(true, new BindCardController.BindCardAction() {
            @Override
            public void ok(PayBean response) {
                Tools.ToastMessage(mActivity, R.string.link_payment_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail() {
            }
        });
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, BindCardActivity.class);
    }
}
