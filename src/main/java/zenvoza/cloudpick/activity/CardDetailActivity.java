/*
 * Shows one linked third-party payment method, built from a ThirdTypeSignInfo and an amount string
 * passed through newIntent, and lets the user make it the default or unbind it. initVariables
 * reads the two extras. initWidget picks the layout variant from signInfo.getPayType1() and
 * attaches the default-switch listener, and OnClick handles back and delete. Both the switch and
 * the delete path map the pay type to a PayType code and pass it to CardDetailController. isChange
 * records that a default change was sent, so the back button can report RESULT_OK to the caller.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.CardDetailController;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.DateUtil;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.enums.PayType;

/**
 * 第三方支付卡详情页
 */

public class CardDetailActivity extends BaseActivity {

    @BindView(R.id.tv_switch)
    Switch tvSwitch;
    @BindView(R.id.card_bg)
    ImageView cardBg;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.tv_expiry_date)
    TextView tvExpiryDate;
    @BindView(R.id.label_expiry_date)
    TextView labelExpiryDate;
    @BindView(R.id.layout_amount)
    LinearLayout layoutAmount;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    private ThirdTypeSignInfo signInfo;
    private String cash;
    private CardDetailController controller;
    /**
     * Set only when the switch is turned on. The back button reads it to decide whether the caller
     * gets RESULT_OK.
     */
    private boolean isChange = false;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Alpha 0 with no offset view lets the card background image extend under a transparent
        // status bar.
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The keys must match those written in newIntent. signInfo is used without a null check in
        // initWidget and in the click handlers.
        signInfo = (ThirdTypeSignInfo) getIntent().getSerializableExtra("ThirdTypeSignInfo");
        cash = getIntent().getStringExtra("amount");
    }

    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.tv_card_delete})
    void OnClick(View view) {
        switch (view.getId()) {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                // Without a default change, a back press finishes without setting a result, so the
                // caller sees RESULT_CANCELED.
                if (isChange) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_card_delete:
                new XPopup.Builder(this).asConfirm(getString(R.string.prompt),
                        getString(R.string.sure_close_pay), getString(R.string.cancel),
                        getString(R.string.ok), () -> {
                            // The comparisons ignore case. If getPayType1 matches neither
                            // constant, an empty type string is sent to unbind.
                            String type = "";
                            if (Constants2.PAY_TYPE.getCode().equalsIgnoreCase(signInfo.getPayType1())) {//grabpay
                                type = PayType.GRAB_PAY.getCode();
                            } else if (Constants2.PAY_TYPE_ADYEN.getCode().equalsIgnoreCase(signInfo.getPayType1())) {//adyen
                                type = PayType.ADYEN_PAY.getCode();
                            }
                            // The page closes with RESULT_OK only inside ok, so it stays open
                            // unless the controller calls that callback.
                            controller.unbind(type, new CardDetailController.UnbindAction() {
                                @Override
                                public void ok() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }, null, false).show();
                break;
        }
    }

    public static Intent newIntent(Context context, ThirdTypeSignInfo info, String cash) {

        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("ThirdTypeSignInfo", info);
        intent.putExtra("amount", cash);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detial;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The controller is built here, so the delete and switch handlers depend on initWidget
        // having run.
        controller = new CardDetailController(this);
        // The PAY_TYPE variant shows the amount block and hides the card number and expiry. The
        // PAY_TYPE_ADYEN variant does the reverse: it masks the account with Tools.hideCardNumber
        // and formats invalidTime as MM/yyyy. Any other pay type keeps the layout's own visibility
        // and texts.
        if (Constants2.PAY_TYPE.getCode().equalsIgnoreCase(signInfo.getPayType1())) {//grabpay
            cardBg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.gradpay_bg));
            visible(R.id.layout_amount);
            gone(R.id.tv_card_no);
            gone(R.id.tv_expiry_date);
            gone(R.id.label_expiry_date);
            tvAmount.setText(cash);
        } else if (Constants2.PAY_TYPE_ADYEN.getCode().equalsIgnoreCase(signInfo.getPayType1())) {//Adyen
            cardBg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.visa_card_bg));
            gone(R.id.layout_amount);
            visible(R.id.tv_card_no);
            visible(R.id.tv_expiry_date);
            visible(R.id.label_expiry_date);
            tvCardNo.setText(Tools.hideCardNumber(signInfo.getThirdAccount()));
            tvExpiryDate.setText(DateUtil.getDate(signInfo.getInvalidTime(), "MM/yyyy"));
        }
        // setChecked runs before the listener is attached, so showing an existing default sends no
        // change request.
        if (signInfo.isDefaultPayType())
            tvSwitch.setChecked(true);
        tvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on is acted on. Switching off sends nothing and leaves isChange
                // unchanged.
                if (isChecked) {
                    isChange = true;
                    String type = "";
                    if (Constants2.PAY_TYPE.getCode().equalsIgnoreCase(signInfo.getPayType1())) {//grabpay
                        type = PayType.GRAB_PAY.getCode();
                    } else if (Constants2.PAY_TYPE_ADYEN.getCode().equalsIgnoreCase(signInfo.getPayType1())) {//adyen
                        type = PayType.ADYEN_PAY.getCode();
                    }
                    // The ok callback is empty, so the switch stays as the user left it, and
                    // isChange is already true before the request returns.
                    controller.changeDefaultPayType(type, new CardDetailController.SetDefaultPayTypeAction() {
                        @Override
                        public void ok() {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

}
