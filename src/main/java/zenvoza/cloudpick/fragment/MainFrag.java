/*
 * Runs the home screen: a payment QR code that refreshes on a timer, a banner carousel, the wallet
 * balance, loyalty points, cash-card progress, the default payment icon and shortcuts to other
 * screens. initWidget builds the controllers and fires the first QR load through a delayed click,
 * and initData fetches cards, balance and card info. refreshQrCode moves the view between loading,
 * QR and error states, and on success or failure starts a Timer that re-requests the code on the
 * UI thread until stopAutoRefreshQrCode cancels it. After the card list arrives, checkNetsBinding
 * may start a NETS fund-availability check in sendCFANETSA. Three flags gate that check:
 * netsCancelAutoTwoVerify, isAuthorizationing and isFirst.
 */
package zenvoza.cloudpick.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.quamera.nofsdk.request.StatusCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.AddPaymentActivity;
import zenvoza.cloudpick.activity.FirstGuideActivity;
import zenvoza.cloudpick.activity.LoginActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.PointsActivity;
import zenvoza.cloudpick.activity.QrcodeActivity;
import zenvoza.cloudpick.activity.ShopListActivity;
import zenvoza.cloudpick.activity.StoresListActivity;
import zenvoza.cloudpick.activity.TakeOutActivity;
import zenvoza.cloudpick.activity.VellousActivity;
import zenvoza.cloudpick.activity.WalletActivity;
import zenvoza.cloudpick.activity.WebviewAct;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.PayController;
import zenvoza.cloudpick.controller.QRCodeController;
import zenvoza.cloudpick.controller.WalletController;
import zenvoza.cloudpick.controller.integral.IntegralShopController;
import zenvoza.cloudpick.dot.MessageDotTool;
import zenvoza.cloudpick.events.EvenCard;
import zenvoza.cloudpick.model.BalanceBean;
import zenvoza.cloudpick.model.BannerItemBean;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.CheckFundAvailBean;
import zenvoza.cloudpick.model.DailyBonusBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.nof.NetsSDKTools;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.SpUtils;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.bigRounded.GlideBigRoundedTransform;
import zenvoza.cloudpick.utils.enums.PayType;
import zenvoza.cloudpick.utils.event.DelayClickListener;
import zenvoza.cloudpick.utils.event.EventQrCode;
import zenvoza.cloudpick.utils.eventbus.BindEventBus;
import zenvoza.cloudpick.utils.eventbus.Event;
import zenvoza.cloudpick.utils.language.CommSharedUtil;
import zenvoza.cloudpick.widget.DailyBonusPopupWindow;

/**
 * handleEvent below takes scan results and card-binding changes from the event bus on the main
 * thread.
 */
@BindEventBus
public class MainFrag extends BaseFragment {
    /**
     * ButterKnife fills these view fields from frag_main ids; refreshQrCode and
     * hideLoadingIndicator test for null before touching them.
     */
    @BindView(R.id.img_qr_code)
    ImageView img_qr_code;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.btn_network_error)
    Button btn_network_error;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.ll_msg_qrcode_error)
    LinearLayout ll_msg_qrcode_error;
    @BindView(R.id.ll_options)
    LinearLayout ll_options;
    @BindView(R.id.avi_loading)
    AVLoadingIndicatorView avi_loading;
    /**
     * finishRefresh is called from the banner and QR callbacks, so the pull-to-refresh spinner
     * stops whichever request answers.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_loyalty)
    TextView tvLoyalty;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    /**
     * Its drawable must be a ClipDrawable, because initData casts it and sets its level to show
     * cash-card usage.
     */
    @BindView(R.id.progress_clip)
    ImageView progressClip;
    @BindView(R.id.tv_sgd)
    TextView tv_sgd;
    /**
     * Holds the QR image; it is hidden while loading or showing an error and shown again by
     * hideLoadingIndicator and switchToQrCodeView.
     */
    @BindView(R.id.rl_qrcode)
    RelativeLayout rlQrCode;
    @BindView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;
    @BindView(R.id.llGuid)
    LinearLayout llGuid;
    @BindView(R.id.iv_cash_icon)
    ImageView iv_cash_icon;
    private QRCodeController controller = null;//获取二维码和banner 控制器
    private WalletController walletController;//获取余额控制器
    private PayController payControlle;//支付
    /**
     * Null means no auto-refresh is running; startAutoRefreshQrCode returns early while it is set,
     * so repeated refreshes never stack timers.
     */
    private Timer timer = null;
    /**
     * Last QR bitmap received; it is cleared on every failure, re-login and tap, and
     * switchToQrCodeView only draws it when not null.
     */
    Bitmap qrcodeImage = null;
    private List<BannerItemBean> bannerItems;//轮播图
    /**
     * Replaced by each getCardList result; checkNetsBinding scans it for a NETS card, so until the
     * first fetch returns no NETS check can start.
     */
    ArrayList<ThirdTypeSignInfo> cardList = new ArrayList<>();//卡列表
    /**
     * Set when the NETS SDK fails with "9992"; it blocks sendCFANETSA and the automatic checks in
     * onVisible and onActivityResult until the NETS error option is tapped or an unbind EvenCard
     * arrives.
     */
    private boolean netsCancelAutoTwoVerify = false;
    /**
     * True until the first sendCFANETSA attempt or an unbind event; while true, checkNetsBinding
     * always shows the loading view and onVisible and onActivityResult skip the NETS check.
     */
    private boolean isFirst = true;
    /**
     * True while a fund-availability request is in flight, so a second sendCFANETSA call returns
     * at once instead of overlapping it.
     */
    private boolean isAuthorizationing = false;
    /**
     * Starts at "1000" and is overwritten with the server's preauthAmt in checkNetsBinding before
     * each SDK call, e.g. preauthAmt 1500 becomes "1500".
     */
    String estimatedTxnAmount = "1000";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_main;
    }


    @Override
    protected void initWidget() {
        MessageDotTool.showDialogOpenApp(hostActivity);
        // The three controllers are built before initBanner and loadBanner, because loadBanner and
        // every refresh use controller.
        payControlle = new PayController(hostActivity);
        controller = new QRCodeController(hostActivity);
        walletController = new WalletController(hostActivity);
        initBanner();
        loadBanner();


        // A tap drops the old bitmap and cancels the timer first, so refreshQrCode(true) can start
        // a fresh timer instead of hitting the early return in startAutoRefreshQrCode.
        img_qr_code.setOnClickListener(new DelayClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                qrcodeImage = null;
                stopAutoRefreshQrCode();
                refreshQrCode(true);
            }
        });


        // The first QR load runs through this same click path 500 ms after setup.
        img_qr_code.postDelayed(() -> {
            img_qr_code.callOnClick();
        }, 500);


        // Load-more is off; a pull reloads the banner, the card list with a NETS check, and the QR
        // code.
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(refreshLayout -> {
            loadBanner();
            getCardList(true);
            refreshQrCode(true);
        });
        //若无绑定银行卡，无nets显示在点二维码的时候刷新二维码
        isUnNetsBind();


    }


    /**
     * When the local "isBindNets" flag is false, asks the server to unsign the NETS card, then
     * writes the flag as false again and refreshes the QR code; it runs once, from initWidget.
     */
    private void isUnNetsBind() {
        if (!CommSharedUtil.getInstance(hostActivity).getBoolean("isBindNets", false)) {
            payControlle.unSignNetsCard(() -> {
                CommSharedUtil.getInstance(hostActivity).putBoolean("isBindNets", false);
                refreshQrCode(true);
                return null;
            });
        }
    }


    /**
     * Runs the NETS SDK fund check for estimatedTxnAmount; response_code and sub_data are null on
     * the first call and filled from the server reply when the server asks for a retry.
     */
    public void sendCFANETSA(String response_code, String sub_data, boolean isNeedLoading) {
        // Marks that a check has been attempted, which lets onVisible and onActivityResult start
        // later checks.
        isFirst = false;
        //若用户处于用户操作，不再走nets验证
        if (netsCancelAutoTwoVerify || isAuthorizationing) {
            return;
        } else {
            isAuthorizationing = true;
        }

        // On SDK success the SDK result goes to the server through sendCFANETS, and the server's
        // code decides what happens next.
        NetsSDKTools.checkFundAvailability(estimatedTxnAmount, response_code, sub_data, new StatusCallback<String, String>() {
            @Override
            public void success(String result) {
                Log.e("nets", "success:[" + result + "]");
                payControlle.sendCFANETS(result, estimatedTxnAmount, callBack -> {
                    // On "0000" the flag is cleared and the QR code refreshed; control then falls
                    // through to hide the loading indicator below.
                    if (callBack.getCode().equals("0000")) {
                        isAuthorizationing = false;
                        refreshQrCode(true);
                    } else if (callBack.getCode().equals("PGY0190008")) {
                        CheckFundAvailBean fundAvailbean = new Gson().fromJson(callBack.getExt(),
                                CheckFundAvailBean.class);
                        if (fundAvailbean != null && fundAvailbean.getBody() != null && fundAvailbean.getBody().getResponse_code() != null) {
                            String responseCode = fundAvailbean.getBody().getResponse_code();
                            if (("U9".equals(responseCode) || "55".equals(responseCode)) && fundAvailbean
                                    .getBody()
                                    .getTxn_specific_data() != null && fundAvailbean
                                    .getBody()
                                    .getTxn_specific_data()
                                    .size() >= 2) {
                                CheckFundAvailBean.Body.TxnSpecificData data = fundAvailbean
                                        .getBody()
                                        .getTxn_specific_data()
                                        .get(1);
                                // The retry payload joins the second entry's fields in order, e.g.
                                // sub_id "A", sub_length "03" and sub_data "xyz" give "A03xyz".
                                String sub =
                                        data
                                                .getSub_id() + data
                                                .getSub_length() + data.getSub_data();
                                // The flag must be cleared before the recursive call, or the guard
                                // at the top would return immediately; each matching reply starts
                                // another round.
                                isAuthorizationing = false;
                                sendCFANETSA(responseCode, sub, isNeedLoading);

                                // Returning here keeps the loading indicator up while the retry
                                // runs.
                                return null;
                            }
                        }
                    }
                    // Every other outcome ends here: a "0000" after its refresh, any other code,
                    // or a reply whose body does not match the retry rule.
                    hideLoadingIndicator();
                    isAuthorizationing = false;
                    return null;
                });


            }

            @Override
            public void failure(String result) {
                // On SDK failure the QR code is refreshed either way, and only "9992" also sets
                // netsCancelAutoTwoVerify.
                isAuthorizationing = false;
                refreshQrCode(true);

                if (result.equals("9992"))
                    //用户返回操作
                    netsCancelAutoTwoVerify = true;

                Log.e("nets", "fail:[" + result + "]");
            }
        });
    }


    /**
     * Retry button shown only for NETWORK_ERROR by switchToQrCodeLoadingFailedView.
     */
    @OnClick(R.id.btn_network_error)
    void btn_network_error_click(View view) {
        refreshQrCode(true);
    }


    @OnClick(R.id.llGuid)
    public void guide(View view) {
        startActivity(FirstGuideActivity.newIntent(getContext()));
    }


    @OnClick(R.id.ll_integral)
    public void goPoints(View view) {
        startActivity(PointsActivity.newIntent(getContext()));
    }

    @OnClick(R.id.ll_amount)
    public void goWallet(View view) {
        startActivity(WalletActivity.newIntent(getContext()));
    }

    @OnClick(R.id.ll_stores_shopping)
    void toRewards(View view) {
        startActivity(StoresListActivity.newIntent(getContext()));
    }


    @OnClick(R.id.ll_take_out)
    void toTakeOut(View view) {
        startActivity(TakeOutActivity.newIntent(getContext()));
    }

    /**
     * Opens the store's Facebook page with whatever URI getFacebookPageURL picks.
     */
    @OnClick(R.id.ll_stores_FB)
    public void storesAddress(View view) {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL())));
    }


    public String getFacebookPageURL() {
        final String FACEBOOK_ID = "examplestore";
        final String FACEBOOK_URL = "https://www.facebook.com/" + FACEBOOK_ID;
        PackageManager packageManager = hostActivity.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of Facebook App use the facebook:/// thing
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of Facebook App bring you to the main page
                return "fb://page/" + FACEBOOK_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @OnClick(R.id.ll_stores_IG)
    public void ll_stores_IG(View view) {
        getInstagramURL();
    }

    /**
     * Aims the profile link at the Instagram app through setPackage; if starting it throws, for
     * example because the app is missing, the same profile opens as a plain web link.
     */
    public void getInstagramURL() {
        String instaName = "examplestore";
        Uri uri = Uri.parse("http://instagram.com/_u/" + instaName);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            hostActivity.startActivity(likeIng);
        } catch (Exception e) {
            hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + instaName)));
        }

    }


    /**
     * Passes R.id.qrcode_1 as the caller id; handleEvent only acts on scan results carrying that
     * id.
     */
    @OnClick(R.id.ll_scan)
    void scan(View view) {
        startActivity(QrcodeActivity.newIntent(hostActivity, true, R.id.qrcode_1));
    }

    /**
     * The action depends on the error tag set by switchToQrCodeLoadingFailedView; a null tag or
     * NETWORK_ERROR matches no branch, so nothing happens.
     */
    @OnClick({R.id.ll_msg_qrcode_error, R.id.tv_option})
    void tv_option_(View view) {
        QRCodeController.QRCodeError qrCodeError = (QRCodeController.QRCodeError) ll_msg_qrcode_error.getTag();
        if (qrCodeError == QRCodeController.QRCodeError.NOTBINDING_PAYMENT) {
            // Request code 100 is matched in onActivityResult, which refreshes the QR code when
            // the payment page returns.
            startActivityForResult(AddPaymentActivity.newIntent(hostActivity, false), 100);//请求码100
        } else if (qrCodeError == QRCodeController.QRCodeError.ORDER_NOT_PAID) {
            switchToFramgent(1);
        } else if (qrCodeError == QRCodeController.QRCodeError.UNKNOW) {
            stopAutoRefreshQrCode();
            refreshQrCode(true);
        } else if (qrCodeError == QRCodeController.QRCodeError.NETS_CFA_NOT_EXIST) {
            // Clearing both flags lets sendCFANETSA run again even after a "9992" cancel or a
            // stuck in-flight state.
            netsCancelAutoTwoVerify = false;
            isAuthorizationing = false;
            checkNetsBinding(true);
        }

    }

    /**
     * Fetches bound cards, then sets the icon for the default payment type; only GRAB_PAY shows
     * the balance text. With isNeedCFA true the NETS check runs after the list is stored, so it
     * sees fresh cards.
     */
    private void getCardList(boolean isNeedCFA) {
        if (walletController != null) {
            walletController.getCard(false, new WalletController.GetCardsAction() {
                @Override
                public void ok(ArrayList<ThirdTypeSignInfo> data, String totop) {//获取卡回调
                    cardList = data;
                    for (int i = 0; i < cardList.size(); i++) {
                        ThirdTypeSignInfo cardBean = cardList.get(i);
                        if (cardBean.isDefaultPayType()) {
                            // The background is cleared first so that only the NETS branch keeps
                            // its white frame.
                            iv_cash_icon.setBackground(null);
                            if (cardBean.getPayType1().equals(PayType.GRAB_PAY.getCode())) {

                                Glide.with(hostActivity).load(R.drawable.grabpay_icon).into(iv_cash_icon);

                                visible(tv_sgd, tvAmount);

                            } else if (cardBean.getPayType1().equals(PayType.ADYEN_PAY.getCode())) {
                                gone(tv_sgd, tvAmount);

                                Glide.with(hostActivity).load(R.drawable.ic_adyen).into(iv_cash_icon);


                            } else if (cardBean.getPayType1().equals(PayType.NETS_PAY.getCode())) {

                                iv_cash_icon.setBackground(getResources().getDrawable(R.drawable.shape_frame_fff));

                                gone(tv_sgd, tvAmount);
                                Glide.with(hostActivity).load(R.drawable.ic_nets).into(iv_cash_icon);

                            } else if (cardBean.getPayType1().equals(PayType.DBS_PAY.getCode())) {

                                gone(tv_sgd, tvAmount);
                                Glide.with(hostActivity).load(R.drawable.ic_dbs).into(iv_cash_icon);


                            }
                        }
                    }
                    if (isNeedCFA) {
                        checkNetsBinding(true);
                    }
                }

                // On failure cardList keeps its old value and no NETS check runs.
                @Override
                public void fail(String s) {

                }
            });
        }


    }

    /**
     * Asks the server whether a NETS fund check is needed; checkResult, preauthAmt and uuid drive
     * the choice between starting a check, unsigning the card, or doing nothing.
     */
    private void checkNetsBinding(boolean isNeedLoading) {
        if (isNeedLoading || isFirst) {
            switchToLoadingQrCodeView();

        }

        payControlle.isNeedCFA((checkResult, preauthAmt, uuid) -> {
            //nets判断
            boolean isBindNets = CommSharedUtil.getInstance(hostActivity).getBoolean("isBindNets", false);
            if (!checkResult) {


                // When no check is passed, a check starts only if the server uuid equals the
                // stored one, is empty, or the local flag says NETS is bound; otherwise the card
                // is unsigned.
                if (uuid.equals(SpUtils.getString("sp_zenvoza_data", "uuid", "")) || uuid.equals("")||isBindNets) {
                    // Only the first NETS card counts; if the SDK service is ready the check goes
                    // straight out, else the SDK is initialized first.
                    for (int i = 0; i < cardList.size(); i++) {
                        ThirdTypeSignInfo cardBean = cardList.get(i);
                        if (Constants2.PAY_TYPE_NETS.getCode().equalsIgnoreCase(cardBean.getPayType1())) {
                            estimatedTxnAmount = preauthAmt + "";
                            if (NetsSDKTools.isNofService()) {
                                sendCFANETSA(null, null, isNeedLoading);
                            } else {
                                initNETS(isNeedLoading);
                            }
                            break;
                        }
                    }
                } else {
                    //解绑
                    hideLoadingIndicator();
                    payControlle.unSignNetsCard(() -> {
                        CommSharedUtil.getInstance(hostActivity).putBoolean("isBindNets", false);
                        refreshQrCode(true);
                        return null;
                    });
                }
            } else {
                hideLoadingIndicator();
                // When the check is passed, the card is still unsigned if the server uuid is
                // non-empty and differs from the stored one, or the local flag is false; e.g. a
                // matching uuid with the flag true does nothing beyond hiding the loader.
                if ((!uuid.equals(SpUtils.getString("sp_zenvoza_data", "uuid", "")) && !uuid.equals(""))||!isBindNets) {
                    payControlle.unSignNetsCard(() -> {
                        CommSharedUtil.getInstance(hostActivity).putBoolean("isBindNets", false);
                        refreshQrCode(true);
                        return null;
                    });
                }
            }
            return null;
        });
    }

    /**
     * Initializes the NETS SDK and starts the fund check only on success; on failure it hides the
     * loader and logs.
     */
    private void initNETS(boolean isNeedLoading) {
        NetsSDKTools.initialize(getContext(), new StatusCallback<String, String>() {
            @Override
            public void success(String result) {
                Log.e("nofsdk", "success:" + result);
                sendCFANETSA(null, null, isNeedLoading);
            }

            @Override
            public void failure(String result) {
                hideLoadingIndicator();
                Log.e("nofsdk", "failure:" + result);
            }
        });
    }

    /**
     * Only a MainActivity host can switch tabs; index 1 is the order tab chosen by tv_option_.
     */
    private void switchToFramgent(int index) {
        if (getHostActivity() instanceof MainActivity) {
            ((MainActivity) getHostActivity()).switchTo(index);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Carousel autoplay follows the fragment's start and stop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    //自定义Glide加载方式，图片加圆角
    private class GlideImageLoader extends ImageLoader {

        /**
         * The banner passes each BannerItemBean from setImages as path, so the cast holds; images
         * get a rounded transform with radius 20.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new GlideBigRoundedTransform(20));
            Glide.with(context).load(((BannerItemBean) path).getImg()).apply(bitmapTransform)
                    .into(imageView);


        }
    }

    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader());
        // A tap opens the item's link in VellousActivity; a null item or empty link does nothing.
        banner.setOnBannerListener(position -> {
            BannerItemBean bean = bannerItems.get(position);
            if (bean == null)
                return;
            if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                startActivity(VellousActivity.newIntent(hostActivity, bean.getLinkUrl()));
            }

        });
    }

    public void toStores() {
        startActivity(ShopListActivity.newIntent(hostActivity));
    }


    /**
     * Unparseable delay text, e.g. null or "abc", keeps the 5000 ms default; an empty or null list
     * hides the banner instead of starting it.
     */
    private void loadBanner() {
        controller.banner(new QRCodeController.BannerAction() {
            @Override
            public void ok(List<BannerItemBean> items, String delayTime) {

                int delayTime_ = 5000;
                try {
                    delayTime_ = Integer.parseInt(delayTime);
                } catch (Exception e) {

                }

                banner.setDelayTime(delayTime_);
                refresh.finishRefresh();
                bannerItems = items;
                if (items != null && items.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    banner.setImages(bannerItems);
                    banner.start();
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail() {
                refresh.finishRefresh();
            }
        });

    }

    /**
     * Groups digits with no decimals, e.g. 1234567 gives "1,234,567" under an English locale; the
     * separator follows the default locale.
     */
    public String toWestNumFormat(float number) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");
        String format = decimalFormat.format(number);
        return format;
    }

    /**
     * The balance string is in cents, e.g. "12345" becomes 123.45 and shows "123.45"; on failure
     * "0.00" is shown. Points are fetched at the same time and formatted by toWestNumFormat.
     */
    private void queryBalance() {
        walletController.queryBalance(new WalletController.BalanceBeanAction() {
            @Override
            public void ok(BalanceBean o) {//获取余额回调
                String balance = o.getBalance();
                tvAmount.setText(String.format("%.2f", Float.parseFloat(balance) * 1.0 / 100));
            }

            @Override
            public void fail() {
                tvAmount.setText("0.00");
            }
        });


        controller.getIntegral(new IntegralShopController.IntegralAction() {
            @Override
            public void ok(int totalLoginPointes) {
                tvLoyalty.setText("" + toWestNumFormat(totalLoginPointes));
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    @Override
    protected void initData() {
        // super.initData runs first; then cards, with the NETS check, balance and cash-card info
        // are requested in parallel.
        super.initData();

        getCardList(true);
        queryBalance();
        controller.getCardInfo(new QRCodeController.CardAction() {
            @Override
            public void ok(ArrayList<CardBean> data) {
                for (CardBean c : data) {

                    if (c.getCardType().equals("CASH_CARD")) {
                        gone(R.id.layout_card);
                        // Shows the remaining value, e.g. "$20 LEFT".
                        tvLeft.setText("$" + c.getValueAmount() + " LEFT");
                        int progress = 100;
                        try {
                            // Used share of the first CASH_CARD, e.g. orig 50 and value 20 give
                            // 60; unparseable amounts keep 100.
                            progress = (int) ((Float.parseFloat(c.getOrigAmount()) - Float.parseFloat(c.getValueAmount())) / Float.parseFloat(c.getOrigAmount()) * 100);
                        } catch (Exception e) {

                        }
                        ClipDrawable clip = (ClipDrawable) progressClip.getDrawable();
                        // A ClipDrawable level runs from 0 to 10000, so 60 becomes 6000 and
                        // reveals 60% of the bar.
                        clip.setLevel(progress * 100);
                        return;
                    }
                }

                gone(R.id.layout_card);
            }

            @Override
            public void fail(String message) {
                Tools.ToastMessage(hostActivity, message);
            }
        });
    }

    public static Fragment newInstance() {
        Bundle args = new Bundle();
        MainFrag fragment = new MainFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each time the tab becomes visible it refreshes the QR code, cards without a NETS check, and
     * the balance; a NETS check runs only after a first attempt and when not cancelled.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (hostActivity != null) {
            MessageDotTool.showDialogOpenApp(hostActivity);
            refreshQrCode(true);
            getCardList(false);
            queryBalance();
            if (!netsCancelAutoTwoVerify && !isFirst) {
                checkNetsBinding(true);

            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops the timer so a hidden tab stops requesting codes.
        stopAutoRefreshQrCode();
    }

    /**
     * Asks the controller for a new QR image and routes each of the four callbacks to a view
     * state; only failure and ok start auto-refresh, and only when the argument is true.
     */
    private void refreshQrCode(boolean startAutoRefreshQrCode) {
        hideLoadingIndicator();
        Log.d("Cloudpick", "refresh qrcode");

        if (img_qr_code == null)
            return;
        // While an UNKNOW error is tagged, the current view stays instead of switching to the
        // loading view.
        if (ll_msg_qrcode_error.getTag() != QRCodeController.QRCodeError.UNKNOW) {//UNKNOW过滤支付过程刷新code
            switchToLoadingQrCodeView();
        }
        controller.refreshQrCode(new QRCodeController.refreshQrCodeAction() {
            @Override
            public void networkError() {
                qrcodeImage = null;
                refresh.finishRefresh();
                try {
                    switchToQrCodeLoadingFailedView(QRCodeController.QRCodeError.NETWORK_ERROR, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message, QRCodeController.QRCodeError e) {
                refresh.finishRefresh();
                qrcodeImage = null;
                try {
                    switchToQrCodeLoadingFailedView(e, message);
                    if (startAutoRefreshQrCode) {
                        startAutoRefreshQrCode();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void ok(Bitmap qrcode) {
                refresh.finishRefresh();
                try {
                    qrcodeImage = qrcode;
                    switchToQrCodeView();
                    if (startAutoRefreshQrCode) {
                        startAutoRefreshQrCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void relogin() {
                qrcodeImage = null;
                refresh.finishRefresh();
                // An expired session shows a confirm dialog; OK opens login and finishes the host
                // activity.
                new XPopup.Builder(hostActivity).asConfirm(getString(R.string.message_alert), getString(R.string.message_account_expired), getString(R.string.cancel), getString(R.string.ok), () -> {
                    startActivity(LoginActivity.newIntent(getContext(), false));
                    getActivity().finish();
                }, null, true).show();
            }
        });
    }

    //启动自动刷新二维码
    private void startAutoRefreshQrCode() {
        // Does nothing if a timer already runs, so the timer's own refreshQrCode(true) calls never
        // start a second one.
        try {
            if (timer != null)
                return;//已经在自动刷新中...

            Log.d("Cloudpick", "start refresh qrcode");

            timer = new Timer();
            autoRefreshQrCodeTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread, so the refresh is posted to the UI
                    // thread where the views are updated.
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshQrCode(true);
                        }
                    });
                }
            };
            // REFRESH_QRCODE_INTERVAL serves as both the first delay and the period.
            timer.schedule(autoRefreshQrCodeTask, Constants.REFRESH_QRCODE_INTERVAL, Constants.REFRESH_QRCODE_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAutoRefreshQrCode() {
        if (timer != null) {
            Log.d("Cloudpick", "stop refresh qrcode");

            try {
                // A cancelled java.util.Timer cannot schedule again, so the field is nulled and
                // the next start builds a new one.
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private TimerTask autoRefreshQrCodeTask;

    private void showLoadingIndicator() {
        avi_loading.smoothToShow();
    }

    /**
     * No-op when the view is unbound or already GONE; otherwise it hides the loader and shows the
     * QR container and options, undoing switchToLoadingQrCodeView.
     */
    private void hideLoadingIndicator() {
        if (avi_loading == null)
            return;
        if (avi_loading.getVisibility() == View.GONE)
            return;
        avi_loading.hide();
        visible(rlQrCode, ll_options);
    }

    private void switchToLoadingQrCodeView() {
        gone(rlQrCode, ll_options);
        visible(avi_loading);
        showLoadingIndicator();
    }

    /**
     * Hides the loader and QR at once, then shows the error 500 ms later through the host's
     * handler. NETWORK_ERROR shows only the retry button and sets no tag; other errors set the
     * message, the option label and the tag that tv_option_ reads.
     */
    private void switchToQrCodeLoadingFailedView(
            QRCodeController.QRCodeError errorType,
            String msg) {

        hideLoadingIndicator();
        avi_loading.setVisibility(View.GONE);
        rlQrCode.setVisibility(View.GONE);
        getHostActivity().getHandler().postDelayed(() -> {
            ll_options.setVisibility(View.VISIBLE);
            if (errorType == QRCodeController.QRCodeError.NETWORK_ERROR) {
                ll_msg_qrcode_error.setVisibility(View.GONE);
                btn_network_error.setVisibility(View.VISIBLE);
            } else {
                btn_network_error.setVisibility(View.GONE);
                ll_msg_qrcode_error.setVisibility(View.VISIBLE);
                tv_message.setText(msg);
                tv_option.setVisibility(View.VISIBLE);
                if (errorType == QRCodeController.QRCodeError.NOTBINDING_PAYMENT) {
                    tv_option.setText(R.string.message_goto_payment_page);
                } else if (errorType == QRCodeController.QRCodeError.ORDER_NOT_PAID) {
                    tv_option.setText(R.string.message_goto_order_page);
                } else if (errorType == QRCodeController.QRCodeError.UNKNOW) {
                    tv_option.setVisibility(View.GONE);
                } else if (errorType == QRCodeController.QRCodeError.NETS_CFA_NOT_EXIST) {
                    tv_message.setText("");
                    tv_option.setText(R.string.message_click_nets);
                    // For a missing NETS authorization, a NETS check starts at once without
                    // forcing the loading view.
                    checkNetsBinding(false);
                }
                ll_msg_qrcode_error.setTag(errorType);
            }
        }, 500);
    }

    /**
     * Blanks the image at once, then after 500 ms shows the container with the current
     * qrcodeImage, if any.
     */
    private void switchToQrCodeView() {
        hideLoadingIndicator();
        img_qr_code.setImageBitmap(null);
        tv_option.setText("");
        ll_options.setVisibility(View.GONE);
        avi_loading.setVisibility(View.GONE);
        ll_qrcode.postDelayed(() -> {
            hideLoadingIndicator();
            ll_options.setVisibility(View.GONE);
            avi_loading.setVisibility(View.GONE);

            rlQrCode.setVisibility(View.VISIBLE);
            if (qrcodeImage != null)
                img_qr_code.setImageBitmap(qrcodeImage);
        }, 500);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Event event) {

        if (event instanceof EventQrCode) {
            if (event.isOk()) {
                EventQrCode evt = (EventQrCode) event;
                // Only scans started by scan() are handled; an empty code gives a toast.
                if (evt.calledBy == R.id.qrcode_1) {
                    String qrcode = evt.getQrcode();
                    if (!TextUtils.isEmpty(qrcode))
                        getDailyBonus(qrcode);
                    else Tools.ToastMessage(hostActivity, getString(R.string.scan_failed));

                }
            }
        } else if (event instanceof EvenCard) {

            EvenCard evenCard=(EvenCard)event;
            if(!evenCard.isBind()){
                netsCancelAutoTwoVerify=false;
                // An unbind clears the cancel flag and ends the first-run state, so the next
                // onVisible or payment-page return runs a NETS check.
                isFirst=false;
            }
            getCardList(false);
        }
    }

    //扫码获取签到优惠
    public void getDailyBonus(String url) {
        // Sends the scanned text to the server, and the returned path picks the action: show paths
        // merge the bean and open the bonus popup, the redirect path opens a web view, and any
        // other path does nothing.
        controller.getDailyBonus(url, new QRCodeController.DailyBonusAction() {
            @Override
            public void ok(DailyBonusBean bean) {
                if (bean.getPath() != null) {
                    if ("zenvoza://show/cards".equalsIgnoreCase(bean.getPath())
                            || "zenvoza://show/coupons".equalsIgnoreCase(bean.getPath())
                            || "zenvoza://show/coupons&cards".equalsIgnoreCase(bean.getPath())) {
                        bean.merge();
                        showBonusDialog(bean);
                    } else if ("zenvoza://redirect/url".equalsIgnoreCase(bean.getPath())) {
                        Log.e("tag", "");
                        String u = bean.getUrl();
                        if (!TextUtils.isEmpty(u)) {

                            try {
                                String formatUrl = URLDecoder.decode(u, "utf-8");
                                // The decoded URL gets "&token=" with the user's token and
                                // "&lang=EN" appended, then opens with the decoded page title; a
                                // decoding error is only printed.
                                String url = formatUrl + "&token=" + User.getUser().getToken() + "&lang=EN";
                                String pageTitle = URLDecoder.decode(bean.getPageTitle(), "utf-8");
                                Intent intent = WebviewAct.newIntent(hostActivity, url, pageTitle);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }

                    }
                }
            }

            @Override
            public void fail(String message) {
                // An empty failure message is replaced by the network_error string before the
                // toast.
                if (TextUtils.isEmpty(message))
                    message = hostActivity.getString(R.string.network_error);
                Tools.ToastMessage(hostActivity, message);
            }
        });
    }

    private void showBonusDialog(DailyBonusBean bean) {
        new DailyBonusPopupWindow(hostActivity, bean).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //获取绑卡结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked, so any return from the payment page refreshes the QR
        // code, and it starts a NETS check under the same conditions as onVisible.
        if (requestCode == 100) {
            //从添加支付方式页面返回后，刷新界面
            refreshQrCode(true);
            if (!netsCancelAutoTwoVerify && !isFirst) {
                checkNetsBinding(true);
            }
        }

    }
}
