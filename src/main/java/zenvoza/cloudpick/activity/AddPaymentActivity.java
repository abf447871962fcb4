/*
 * Shows the payment methods a user can still add and starts the bind flow for the one tapped.
 * initWidget queries the available pay types through PayController, then the user's cards through
 * WalletController. It removes types that are already bound, except ADYEN_PAY, and shows one row
 * per remaining type. A tap records payType and then opens a card screen for result, runs the
 * NetsSDKTools initialise-and-register sequence, or sends the DBS sign request. A successful bind
 * ends in singCompleBack. The exception is a card screen that returns while navToMainActivity is
 * true, which goes straight to MainActivity.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.StatusCallback;
import com.quamera.nofsdk.request.VGuardService;
import com.zxy.zxydialog.AlertDialogUtils;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.CardDetailController;
import zenvoza.cloudpick.controller.PayController;
import zenvoza.cloudpick.controller.WalletController;
import zenvoza.cloudpick.events.EvenCard;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.nof.NetsSDKTools;
import zenvoza.cloudpick.utils.DBSTools;
import zenvoza.cloudpick.utils.LoadTools;
import zenvoza.cloudpick.utils.enums.PayType;
import zenvoza.cloudpick.utils.eventbus.EventBusUtils;
import zenvoza.cloudpick.utils.language.CommSharedUtil;

public class AddPaymentActivity extends BaseActivity {

    private static final String TAG = "CloudPick";
    @BindView(R.id.layout_grabpay)
    LinearLayout layout_grabpay;
    @BindView(R.id.layout_credit)
    LinearLayout layout_credit;
    @BindView(R.id.llNets)
    LinearLayout llNets;
    @BindView(R.id.llDBS)
    LinearLayout llDBS;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ivAddPaymentBg)
    ImageView ivAddPaymentBg;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.ivAddPaymentTitleBg)
    ImageView ivAddPaymentTitleBg;
    @BindView(com.cloudpick.zenvoza.sg.R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_backfirst)
    ImageView iv_backfirst;

    private static final String NAV_TO_MAIN_ACTIVITY = "com.cloudpick.zenvoza.ui.navToMainActivity";

    /**
     * Read from the NAV_TO_MAIN_ACTIVITY extra in initWidget, and AccountLoginActivity passes
     * true. It decides the header style and whether leaving goes to MainActivity or simply
     * finishes.
     */
    private boolean navToMainActivity = false;
    private static final String SHOW_TOOLBAR_MENU = "com.cloudpick.zenvoza.ui.showToolbarMenu";

    private PayController payController;
    /**
     * Holds the code of the last tapped method and is null until a row is tapped. singCompleBack
     * passes it to setDefalutCard unchanged.
     */
    private String payType;
    /**
     * This is a second PayController, separate from payController. It runs the pay-list query and
     * NETS binding, while payController only does the DBS sign request.
     */
    PayController addPayMentController;
    CardDetailController cardDetailController;
    WalletController walletController;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_payment;
    }

    @OnClick({R.id.layout_grabpay, R.id.layout_credit, R.id.llNets, R.id.llDBS, com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.iv_backfirst})
    void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons behave the same as onBackPressed.
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
            case R.id.iv_backfirst:
                if (navToMainActivity) {
                    navToMainActivity();
                } else
                    finish();
                break;
            case R.id.layout_grabpay:
                payType = PayType.GRAB_PAY.getCode();
                // Request code 100 is the one onActivityResult accepts from both card screens.
                startActivityForResult(BindCardActivity.newIntent(getActivity()), 100);

                break;
            case R.id.layout_credit:
                payType = PayType.ADYEN_PAY.getCode();
                startActivityForResult(BindCardAdyenActivity.newIntent(getActivity()), 100);
                break;
            case R.id.llNets:
                payType = PayType.NETS_PAY.getCode();
                // If NetsSDKTools reports the service is ready, registration starts at once.
                // Otherwise initNETS runs first and calls registerNETS from its success callback.
                if (NetsSDKTools.isNofService() ) {
                    registerNETS();
                } else {
                    //这里先初始化的
                    initNETS();
                }
                break;
            case R.id.llDBS:

                payType = PayType.DBS_PAY.getCode();
                registerDBS();
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this instance counts as a finished sign-up and its contents
        // are not read.
        singCompleBack();
    }

    private void registerDBS() {
        // Codes "PGY0210003" and "0000" are treated as success and open DBSTools.toPayLah with
        // hookType=5. Any other code shows the server message in a dialog. The lambdas return null
        // because their callback types require a return value.
        payController.signDBS(PayType.DBS_PAY.getCode(), "pcikgodbs://com.cloudpick.sg.dbs", bean -> {

            if ("PGY0210003".equals(bean.getCode()) || "0000".equals(bean.getCode())) {
                DBSTools.toPayLah(this,"/?hookType=5");
            } else {
                // The cancel button is hidden, so Confirm, which only dismisses the dialog, is the
                // single action.
                AlertDialogUtils.build(this)
                        .setValues("Confirm", bean.getData().getMessage())
                        .create((view, utils) -> {
                            utils.dismiss();
                            return null;
                        }).getLayoutView().findViewById(R.id.tvDialogCancel).setVisibility(View.GONE);
            }

            return null;
        });
    }

    /**
     * 初始化Nets SDK
     */
    private void initNETS() {
        // The loading overlay is hidden in both callbacks before anything else happens.
        LoadTools.Companion.getINSTANCE().show(this, "Loading...");
        //初始化操作
        NetsSDKTools.initialize(this, new StatusCallback<String, String>() {
            @Override
            public void success(String result) {
                LoadTools.Companion.getINSTANCE().hide();
                Log.e("zxy", "success:" + result);
                registerNETS();
            }

            @Override
            public void failure(String message) {
                LoadTools.Companion.getINSTANCE().hide();
                Log.e("zxy", "failure:" + message);
                // Only the message "-5" clears the VGuard and NofService data, finishes the
                // activity and ends the process with status 1. Any other failure is only logged,
                // and the user stays on this screen.
                if (message.equals("-5")) {// clear SDK data and exit
                    VGuardService.getINSTANCE().clearVos();
                    NofService.clearData(getApplicationContext());
                    finish();
                    System.exit(1);
                }
            }
        });
    }

    /**
     * 把获取到的商户号，用户id，和页
     *               面controller传入获取sessionid，
     *               然后把sessionId返回后台做绑定用户操作
     */
    private void registerNETS() {

        //这里传入的商户号
        NetsSDKTools.register(NetsSDKTools.INSTANCE.getMid(), User.getUser().getUserId(), this, new StatusCallback<String, String>() {
            @Override
            public void success(String sessionId) {
                Log.e("zxy", "success:" + sessionId);
                //获取到session后需回传到后台进行绑定用户
                addPayMentController.signNetsCard(sessionId
                        , () -> {
                            // Once binding succeeds, isBindNets is stored as true and EvenCard
                            // events are posted with false and then with true before the screen
                            // completes.
                            CommSharedUtil.getInstance(AddPaymentActivity.this).putBoolean("isBindNets", true);
                            EventBusUtils.sendEvent(new EvenCard(false));
                            EventBusUtils.sendEvent(new EvenCard(true));
                            singCompleBack();
                            return null;
                        });
            }

            @Override
            public void failure(String message) {
                Log.e("zxy", message);
            }
        });

    }

    /**
     * Setting default Card
     */
    private void setDefalutCard(String payType) {
        // Both callbacks are empty, so whether the default change succeeds has no effect on this
        // screen.
        cardDetailController.changeDefaultPayTypeOrFail(payType, new CardDetailController.DefaultPayTypeAction() {
            @Override
            public void ok() {

            }

            @Override
            public void fail() {

            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        payController = new PayController(this);
        walletController = new WalletController(this);
        addPayMentController = new PayController(this);
        cardDetailController = new CardDetailController(this);
        showLoading();
        // The card query starts only after the pay-type list has arrived, and hideLoading is
        // called in both of its outcomes.
        addPayMentController.queryPayList(payTypeList -> {

                walletController.getCard(false, new WalletController.GetCardsAction() {

                    @Override
                    public void ok(ArrayList<ThirdTypeSignInfo> payCards, String defaultPaytype) {
                        hideLoading();
                        // If the list is null, no row visibility is changed here.
                        if (payTypeList.getPayTypeList() != null) {

                            //过滤掉已经绑定的支付方式
                            for (int i = 0; i < payCards.size(); i++) {
                                // Each bound card removes at most the first matching pay type, and
                                // break stops the scan right after a removal. For example, with
                                // cards [NETS_PAY, ADYEN_PAY] and types [GRAB_PAY, ADYEN_PAY,
                                // NETS_PAY, DBS_PAY], NETS_PAY is removed and ADYEN_PAY is kept,
                                // so the grab, credit and DBS rows are shown.
                                for (int j = 0; j < payTypeList.getPayTypeList().size(); j++) {
                                    if (payCards.get(i).getPayType1().equals(payTypeList.getPayTypeList().get(j).getPayType()) && !payCards.get(i).getPayType1().equals(PayType.ADYEN_PAY.getCode())) {
                                        payTypeList.getPayTypeList().remove(j);
                                        break;
                                    }
                                }
                            }

                            // Rows are only made visible here and never hidden, so visibility for
                            // a type with no entry comes from the layout.
                            for (int k = 0; k < payTypeList.getPayTypeList().size(); k++) {
                                //设置grab 信用卡显示状态
                                if (payTypeList.getPayTypeList().get(k).getPayType().equals(PayType.GRAB_PAY.getCode())) {
                                    layout_grabpay.setVisibility(View.VISIBLE);
                                }
                                if (payTypeList.getPayTypeList().get(k).getPayType().equals(PayType.ADYEN_PAY.getCode())) {
                                    layout_credit.setVisibility(View.VISIBLE);
                                }
                                if (payTypeList.getPayTypeList().get(k).getPayType().equals(PayType.NETS_PAY.getCode())) {

                                    llNets.setVisibility(View.VISIBLE);
                                }
                                if (payTypeList.getPayTypeList().get(k).getPayType().equals(PayType.DBS_PAY.getCode())) {

                                    llDBS.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    }

                    @Override
                    public void fail(String err) {
                        hideLoading();
                    }
                });
                return null;
        });

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        navToMainActivity = getIntent().getBooleanExtra(NAV_TO_MAIN_ACTIVITY, false);
        tvTitle.setText("Add Payment Methods");
        // In navigation mode the background image and a white title are shown. Otherwise the title
        // background and a dark title are used, and the arrow is loaded into iv_back while
        // iv_backfirst is hidden.
        if (navToMainActivity) {
            ivAddPaymentBg.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.GONE);
            ivAddPaymentTitleBg.setVisibility(View.GONE);
            tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            ivAddPaymentBg.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            ivAddPaymentTitleBg.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(getResources().getColor(R.color.c_333));
            Glide.with(this).load(R.drawable.arrow_left_fill).into(iv_back);
            iv_backfirst.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens MainActivity with its flag set to false and a null extra, then finishes so this screen
     * is not left underneath.
     */
    private void navToMainActivity() {
        startActivity(MainActivity.newIntent(this, false, null));
        finish();
    }

    public static Intent newIntent(Context context, boolean navToMainActivity) {

        Intent intent = new Intent(context, AddPaymentActivity.class);
        intent.putExtra(NAV_TO_MAIN_ACTIVITY, navToMainActivity);
        return intent;
    }


    @Override
    public void onBackPressed() {
        // In navigation mode Back goes forward to MainActivity instead of returning to the
        // previous screen.
        if (navToMainActivity) {
            navToMainActivity();
        } else {
            super.onBackPressed();
        }
    }

    //Sign successfully returned
    public void singCompleBack() {
        // The default-card result is ignored. RESULT_OK is set; in navToMainActivity mode
        // MainActivity is opened, then the activity finishes.
        setDefalutCard(payType);
        setResult(RESULT_OK);
        if (navToMainActivity) {
            navToMainActivity();
        } else
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In navigation mode a successful card screen goes straight to MainActivity, which skips
        // setDefalutCard and setResult. Otherwise it runs singCompleBack.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (navToMainActivity) {
                navToMainActivity();
            } else
                singCompleBack();
        }
    }

}
