/*
 * Shows one order, fetched by the id in the launching intent, and renders its goods, combo groups,
 * discounts, points and cashback, store, time and pay method, and lets an unpaid order be paid.
 * initWidget builds the controllers and adapters and then calls initComponent, which starts the
 * first load. The first load, pull-to-refresh and a finished payment all go through
 * loadOrderDetail, whose success stores the Order in orderInfo and calls setOrderInfo. For an
 * unpaid order, initOrderStatus fetches saved payment methods into cardList and reveals the pay
 * button. Its handler calls toPay, which sends the NETS code through initNETS, netsPay and
 * sendCFANETSA and every other code through payMent.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.quamera.nofsdk.request.StatusCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zxy.zxydialog.BottomSheetDialogUtils;
import com.zxy.zxydialog.TToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.AdapterOrderDetailDiscounts;
import zenvoza.cloudpick.adapter.CardBIndListAdapter;
import zenvoza.cloudpick.adapter.OrderDetailAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.OrderDetailController;
import zenvoza.cloudpick.controller.PayController;
import zenvoza.cloudpick.controller.WalletController;
import zenvoza.cloudpick.model.CheckFundAvailBean;
import zenvoza.cloudpick.model.DiscountBean;
import zenvoza.cloudpick.model.FeedbackListBean;
import zenvoza.cloudpick.model.Goods;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.TakeOutCodeDetailBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.nof.NetsSDKTools;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.SpUtils;
import zenvoza.cloudpick.utils.TimeUtils;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.language.CommSharedUtil;
import zenvoza.cloudpick.widget.MoreImageDialog;

public class OrderDetailActivity extends BaseActivity {

    /**
     * The empty string adds nothing, so the key is "com.cloudpick.zenvoza.ui.orderId".
     */
    private static final String ORDER_ID = "com.cloudpick.zenvoza.ui" + "" + ".orderId";

    /**
     * Currency prefix put before the subtotal, cashback, combo prices and discount text on this
     * screen; the total payment text is set without it.
     */
    @BindString(R.string.yuan)
    String yuan;
    /**
     * Request code used when the appeal screen is opened for a result.
     */
    public static final int REQUEST_CODE_APPEAL_RESULT = 0;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Backing list given to OrderDetailAdapter at creation; later goods arrive through
     * adapter.refreshDatas instead of being added here.
     */
    private List<Goods> mList;
    OrderDetailAdapter adapter;
    FeedbackListBean.FeedbackBean feedbackBean;
    /**
     * Created in initWidget before initComponent runs the first load, which calls this controller
     * straight away.
     */
    private OrderDetailController controller = null;
    /**
     * Null until the first successful load. The copy and appeal handlers return early while it is
     * null, and the payment methods read the order id, store id and amounts from it.
     */
    public Order orderInfo = null;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tvOrderDetailCode)
    TextView tvOrderDetailCode;
    @BindView(R.id.tvOrderDetailPoints)
    TextView tvOrderDetailPoints;
    @BindView(R.id.tvOrderDetailCashback)
    TextView tvOrderDetailCashback;
    TextView tvOrderDetailSUTDSTUDENT;
    @BindView(R.id.tvOrderDetailDiscount)
    TextView tvOrderDetailDiscount;
    @BindView(R.id.tvOrderDetailSubtotal)
    TextView tvOrderDetailSubtotal;
    @BindView(R.id.tvOrderDetailTotalPayment)
    TextView tvOrderDetailTotalPayment;
    @BindView(R.id.tvOrderDetailOrderId)
    TextView tvOrderDetailOrderId;
    @BindView(R.id.tvOrderDetailOrderTime)
    TextView tvOrderDetailOrderTime;
    @BindView(R.id.tvOrderDetailOrderStore)
    TextView tvOrderDetailOrderStore;
    @BindView(R.id.ivOrderDetailPayType)
    ImageView ivOrderDetailPayType;
    @BindView(R.id.tvOrderDetailPayType)
    TextView tvOrderDetailPayType;
    @BindView(R.id.llOrderDetailDiscount)
    LinearLayout llOrderDetailDiscount;
    @BindView(R.id.llOrderDetailCashback)
    LinearLayout llOrderDetailCashback;
    @BindView(R.id.lllOrderDetailSubtotal)
    LinearLayout lllOrderDetailSubtotal;
    @BindView(R.id.llOrderDetailOrderStore)
    LinearLayout llOrderDetailOrderStore;
    @BindView(R.id.llOrderDetailPayType)
    LinearLayout llOrderDetailPayType;
    @BindView(R.id.llPickupCode)
    LinearLayout llPickupCode;
    @BindView(R.id.llOrderDetailPoints)
    LinearLayout llOrderDetailPoints;
    @BindView(R.id.tvOrderDetailCopy)
    TextView tvOrderDetailCopy;
    @BindView(R.id.llPointsCashback)
    LinearLayout llPointsCashback;
    @BindView(R.id.layout_combo)
    LinearLayout layoutCombo;

    @OnClick(R.id.iv_back)
    void back(View view) {
        finish();
    }

    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.rvDiscounts)
    RecyclerView rvDiscounts;
    private AdapterOrderDetailDiscounts adapterOrderDetailDiscounts;
    /**
     * Puts the order id under ORDER_ID. loadOrderDetail reads the same key on every load, and
     * getStringExtra returns null when the extra is absent.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }
    @BindView(R.id.tvOrderPay)
    TextView tvOrderPay;
    /**
     * One adapter instance, reused each time the payment bottom sheet opens.
     */
    private CardBIndListAdapter cardBIndListAdapter;
    /**
     * Replaced as a whole by the getCard callback in initOrderStatus; its size decides what the
     * pay button does.
     */
    ArrayList<ThirdTypeSignInfo> cardList = new ArrayList<>();
    /**
     * Code of the payment method to use from the bottom sheet. It is first set to the method
     * flagged default and then changed by tapping a row.
     */
    String payType = "";
    private PayController payControlle;
    private WalletController walletController;

    /**
     * Controllers and the discount list are set up before initComponent because initComponent
     * calls loadOrderDetail immediately, and that call needs the controller.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        cardBIndListAdapter = new CardBIndListAdapter();
        payControlle = new PayController(this);
        walletController = new WalletController(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        controller = new OrderDetailController(this);
        rvDiscounts.setLayoutManager(new LinearLayoutManager(this));
        adapterOrderDetailDiscounts = new AdapterOrderDetailDiscounts();
        rvDiscounts.setAdapter(adapterOrderDetailDiscounts);
        initComponent();
        // Three cases by the number of saved methods: none shows a toast, exactly one pays with it
        // without a dialog, and two or more open a bottom sheet to choose from.
        tvOrderPay.setOnClickListener(view -> {
            if (cardList.size() == 0){
                TToast.show(getResources().getString(R.string.no_alternative_payment_method));
            }else if (cardList.size() == 1){
                toPay(cardList.get(0).getPayType1());
            }else{
                BottomSheetDialogUtils utils = BottomSheetDialogUtils.Companion.build(this).setView(R.layout.dialog_bottom).setMinHeightValue(0.5f).show();
                View view1 = utils.getLayoutView();
                RecyclerView rv = view1.findViewById(com.cloudpick.zenvoza.sg.R.id.mRecyclerView);
                TextView tv = view1.findViewById(R.id.tvAmount);
                TextView pay = view1.findViewById(R.id.tvPay);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(cardBIndListAdapter);
                cardBIndListAdapter.setNewData(cardList);
                // The sheet shows the same getDiscountPrice(false) string that setOrderInfo tests
                // against zero to show the subtotal.
                tv.setText(orderInfo.getDiscountPrice(false));
                    // A listener is attached each time the sheet opens. It clears the default flag
                    // on every entry and then sets it on the tapped one, so exactly one row is
                    // marked. It stores that row's code in payType and resets the data so the
                    // marks redraw.
                    cardBIndListAdapter.setOnItemClickListener((adapter, view2, position) -> {
                        for (int i = 0;i < cardList.size();i++){
                            cardList.get(i).setDefaultPayType(false);
                        }
                        cardList.get(position).setDefaultPayType(true);
                        payType = cardList.get(position).getPayType1();
                        cardBIndListAdapter.setNewData(cardList);

                    });
                    // The sheet is dismissed before paying, and payment uses the last tapped code
                    // or the default from initOrderStatus.
                    pay.setOnClickListener(view12 -> {
                        utils.getBottomSheetDialog().dismiss();
                        toPay(payType);
                    });
            }
        });
    }

    /**
     * Only an exact match with the PAY_TYPE_NETS code takes the NETS route; any other code goes to
     * payMent with the order id.
     */
    private void toPay(String payType) {
        if (payType.equals(Constants2.PAY_TYPE_NETS.getCode())){
            // If the NETS service is not ready, it is initialised first and netsPay runs from the
            // success callback. An init failure is logged and shows the payment failure toast, and
            // no loading indicator has been shown yet at that point.
            if (NetsSDKTools.isNofService()) {
                netsPay();
            } else {
                initNETS();
            }
        }else{
            payMent(payType);
        }
    }

    /**
     * The loading indicator shown here stays up until a branch of sendCFANETSA or loadOrderDetail
     * hides it. Of the isNeedCFA callback values, only uuid is read.
     */
    private void netsPay() {
        showLoading();
        payControlle.isNeedCFA((flag, amount, uuid) -> {
            boolean isBindNets = CommSharedUtil.getInstance(this).getBoolean("isBindNets", false);
            // Payment is refused only when all three hold: uuid is non-empty, it differs from the
            // uuid saved under "sp_zenvoza_data", and the local isBindNets flag is false. For
            // example, an empty uuid always goes on to the fund check.
            if (!uuid.equals(SpUtils.getString("sp_zenvoza_data", "uuid", "")) && !uuid.equals("") && !isBindNets){
                hideLoading();
                TToast.show(getResources().getString(R.string.message_pay_fail));
                // The stored flag is written false only after unSignNetsCard reports completion.
                payControlle.unSignNetsCard(() -> {
                    CommSharedUtil.getInstance(this).putBoolean("isBindNets", false);
                    return null;
                });
            }else{
                // First attempt: isIcNFC is true, and there is no response code or sub data yet.
                sendCFANETSA(true, null, null);
            }
            return null;
        });

    }
    private void initNETS() {
        // On success the SDK data is only logged, and netsPay then starts from the top, showing
        // loading again.
        NetsSDKTools.initialize(getActivity(), new StatusCallback<String, String>() {
            @Override
            public void success(String data) {
                Log.e("zxy", "success:" + data);
                netsPay();
            }

            @Override
            public void failure(String error) {
                Log.e("zxy", "failure:" + error);
                TToast.show(getResources().getString(R.string.message_pay_fail));
            }
        });
    }
    /**
     * When the payment call completes, the order is reloaded. setOrderInfo hides the pay button on
     * every render and only brings it back if the reloaded order is still unpaid.
     */
    public void payMent(String payType){
        payControlle.payMent(orderInfo.getOrderId(), payType, () -> {
            loadOrderDetail();
            return null;
        });
    }
    // 发送CFA给nets后台
    public void sendCFANETSA(Boolean isIcNFC, String response_code, String sub_data) {
        // Only the local flag is checked here; the amount and order come from orderInfo, so a
        // loaded order is required.
        boolean isBindNets = CommSharedUtil.getInstance(this).getBoolean("isBindNets", false);// true：已绑卡
        if (isBindNets) {
            // The amount goes to NETS as whole cents in a string: the unpaid amount is multiplied
            // by 100 and rounded to the nearest whole cent, so 12.5 becomes "1250".
            NetsSDKTools.checkFundAvailability("" + Math.round(orderInfo.getUnPaidAmt() * 100.0), response_code, sub_data, new StatusCallback<String, String>() {
                @Override
                public void success(String result) {
                    Log.e("nets", "success:[" + result + "]");
                    // The code is checked first, then the result code, then the code again. The
                    // branches after the first run only when the code is not "0000", and a
                    // result-code match takes priority over the later code checks.
                    payControlle.payNETSMent(orderInfo.getStoreId(), orderInfo.getOrderId(), result, bean -> {
                        // Hiding loading and reloading the order is what ends the loading state on
                        // this path.
                        if (bean.getCode().equals("0000")) {
                            hideLoading();
                            loadOrderDetail();
                        }else if(bean.getResultCode().equals("PGY0190008")){
                            hideLoading();
                            // The ext JSON is parsed with Gson. If the body or its response_code
                            // is missing, nothing further happens on this branch.
                            CheckFundAvailBean checkFundAvailBean = new Gson().fromJson(bean.getExt(), CheckFundAvailBean.class);
                            if(null != checkFundAvailBean && null != checkFundAvailBean.getBody() && null != checkFundAvailBean.getBody().getResponse_code()) {
                                String response_code = checkFundAvailBean.getBody().getResponse_code();
                                // A retry needs all of these: one of the two listed response
                                // codes, isIcNFC still true, and at least two txn_specific_data
                                // entries, because the second entry (index 1) is read.
                                if (("U9".equals(response_code) || "55".equals(response_code)) && isIcNFC
                                        && null != checkFundAvailBean.getBody().getTxn_specific_data() && checkFundAvailBean.getBody().getTxn_specific_data().size() >= 2) {
                                    //输入了错误的PIN码，需要重新输入或者重新扫码
                                    CheckFundAvailBean.Body.TxnSpecificData txnSpecificData = checkFundAvailBean.getBody().getTxn_specific_data().get(1);
                                    // Built from the second entry's id, length and data, in that
                                    // order.
                                    String sub_data = txnSpecificData.getSub_id()+txnSpecificData.getSub_length()+txnSpecificData.getSub_data();
                                    // The retry sends the new response code and sub data into the
                                    // next fund check. isIcNFC stays true, so retries continue as
                                    // long as each response matches these conditions.
                                    sendCFANETSA(true,response_code,sub_data);
                                }
                            }
                        }else if (bean.getCode().equals("OMS0020041")){
                            //支付失败
                            TToast.show(getResources().getString(R.string.message_pay_fail));
                            hideLoading();
                        }else {
                            if (bean.getMessage() != null){
                                TToast.show(bean.getMessage());
                            }
                            hideLoading();
                        }
                        return null;
                    });
                }

                @Override
                public void failure(String error) {
                    hideLoading();
                    Log.e("nets", "fail:[" + error + "]");
                }
            });
        } else {
            // Without the bound flag, no fund check is made. Loading is removed, unSignNetsCard is
            // called, and the flag is written false once it completes.
            hideLoading();
            payControlle.unSignNetsCard(() -> {
                CommSharedUtil.getInstance(this).putBoolean("isBindNets", false);
                return null;
            });
        }
    }
    /**
     * Called once from initWidget. runActivityTask starts here before the first load, and both
     * loadOrderDetail callbacks call TerminateFakeActivityTask.
     */
    private void initComponent() {
        mList = new ArrayList<>();
        adapter = new OrderDetailAdapter(mActivity, mList);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        String cartList = "";
        runActivityTask(cartList, cartList, null);
        loadOrderDetail();
        // The screen holds one order, so load-more is turned off and pull-to-refresh reloads that
        // order.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> loadOrderDetail());
    }

    /**
     * The order id is read from the intent on every call. Both callbacks hide loading and end the
     * refresh animation, so this also ends a loading state left by a payment.
     */
    private void loadOrderDetail() {
        controller.loadOrderDetail(getIntent().getStringExtra(ORDER_ID), new OrderDetailController.loadOrderAction() {
            @Override
            public void failure() {
                TerminateFakeActivityTask();
                hideLoading();
                refreshLayout.finishRefresh();
            }

            @Override
            public void ok(Order order) {
                hideLoading();
                TerminateFakeActivityTask();
                refreshLayout.finishRefresh();
                // Stored before rendering, so the pay button and dialog read the freshly loaded
                // order.
                orderInfo = order;
                setOrderInfo(orderInfo);

                // Only take-out orders query a pickup code. The row is shown with the pick number
                // on success and hidden on failure; other orders leave its visibility unchanged
                // here.
                if (order.isTackOut()) {
                    controller.queryPickupCode(order.getOrderId(), new OrderDetailController.TakeoutAction() {
                        @Override
                        public void failure() {
                            llPickupCode.setVisibility(View.GONE);
                        }

                        @Override
                        public void ok(TakeOutCodeDetailBean takeOutCodeDetail) {
                            llPickupCode.setVisibility(View.VISIBLE);
                            tvOrderDetailCode.setText(takeOutCodeDetail.getPickNo());
                        }
                    });
                }
            }
        });
    }

    /**
     * The value is shown only if it is non-null, non-empty and does not parse to zero; otherwise
     * the view is hidden. "15" is shown and "0" is hidden, and a non-numeric string throws
     * NumberFormatException from parseFloat.
     */
    private void tvIsNulltvOrderDetailPoints(TextView view, String value) {
        // view 待处理的TextView  value 对应的数据 String
        if (value != null && value.length() != 0 && !(Float.parseFloat(value) == 0.0f)) {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * Same rule as the points check, with the currency prefix added. "2.50" is shown with the
     * prefix, while "0.00" parses to zero and is hidden.
     */
    private void tvIsNulltvOrderDetailCashback(TextView view, String value) {
        // view 待处理的TextView  value 对应的数据 String
        if (value != null && value.length() != 0 && !(Float.parseFloat(value) == 0.0f)) {
            view.setText(yuan + value);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    private void setOrderInfo(Order order) {
        initOrderStatus(order);
        // Hidden on every render. Only the getCard callback started just before can show it again.
        tvOrderPay.setVisibility(View.GONE);
        // All three containers are reset to visible first, so a refresh that now has values shows
        // them again.
        llOrderDetailCashback.setVisibility(View.VISIBLE);
        llOrderDetailPoints.setVisibility(View.VISIBLE);
        llPointsCashback.setVisibility(View.VISIBLE);
        // The score is rounded to a whole number before the zero test, so 12.6 shows "13" and 0.4
        // becomes "0" and is hidden.
        tvIsNulltvOrderDetailPoints(tvOrderDetailPoints,(Math.round(order.getScore()))+"");
        tvIsNulltvOrderDetailCashback(tvOrderDetailCashback,order.getCashBack());
        // If both values are hidden, the whole block is hidden; otherwise only the row whose value
        // is hidden goes.
        if (tvOrderDetailPoints.getVisibility() == View.GONE && tvOrderDetailCashback.getVisibility() == View.GONE){
            llPointsCashback.setVisibility(View.GONE);
        }else {
            if (tvOrderDetailPoints.getVisibility() == View.GONE){
                llOrderDetailPoints.setVisibility(View.GONE);
            }
            if (tvOrderDetailCashback.getVisibility() == View.GONE){
                llOrderDetailCashback.setVisibility(View.GONE);
            }
        }
        // Goods with quantity zero are removed in place from the order's own list before the
        // adapter gets it. Iterator.remove avoids the ConcurrentModificationException that a
        // for-each removal would throw.
        for (Iterator<Goods> ite = order.getGoodsList().iterator(); ite.hasNext(); ) {
            if (ite.next().getGoodsNum() == 0) {
                ite.remove();
            }
        }
        adapter.refreshDatas(order.getGoodsList());
        tvOrderId.setText(order.getOrderId());
        tvOrderDetailOrderId.setText(order.getOrderId());
        String time1 = TimeUtils.getTime(order.getGmtCreate());
        // The creation time goes through TimeUtils.getTime and is then reformatted with the "dd
        // MMM yyyy HH:mma" pattern.
        tvOrderDetailOrderTime.setText(TimeUtils.getStrTime(time1, "dd MMM yyyy HH:mma"));
        // Every order type except "09" shows the store row with the store name.
        if (!order.getOrderType().equals("09")) {
            llOrderDetailOrderStore.setVisibility(View.VISIBLE);
            tvOrderDetailOrderStore.setText(order.getStoreName());
        }else{
            llOrderDetailOrderStore.setVisibility(View.GONE);
        }
        // The row starts hidden. It is shown only when the first entry of the pay type list has a
        // non-null type. That type is matched against the code or refund code of four Constants2
        // entries, each with its own label and icon; any other code hides the row again. Later
        // entries in the list are ignored.
        llOrderDetailPayType.setVisibility(View.GONE);
        if (order.getPayTypeList() != null && order.getPayTypeList().size() > 0){
            if (order.getPayTypeList().get(0).getPayType() != null){
                String payType = order.getPayTypeList().get(0).getPayType();
                llOrderDetailPayType.setVisibility(View.VISIBLE);
                if (payType.equals(Constants2.PAY_TYPE.getCode())||payType.equals(Constants2.PAY_TYPE.getRefundCode())){
                    tvOrderDetailPayType.setText(getResources().getString(R.string.pay_type_GrabPay));
                    Glide.with(this).load(R.drawable.grabpay_icon).into(ivOrderDetailPayType);
                }else if (payType.equals(Constants2.PAY_TYPE_ADYEN.getCode())||payType.equals(Constants2.PAY_TYPE_ADYEN.getRefundCode())){
                    tvOrderDetailPayType.setText(getResources().getString(R.string.pay_type_Cards));
                    Glide.with(this).load(R.drawable.ic_adyen).into(ivOrderDetailPayType);
                }else if (payType.equals(Constants2.PAY_TYPE_NETS.getCode()) || payType.equals(Constants2.PAY_TYPE_NETS.getRefundCode())){
                    tvOrderDetailPayType.setText(getResources().getString(R.string.netsName));
                    Glide.with(this).load(R.drawable.ic_nets).into(ivOrderDetailPayType);
                }else if (payType.equals(Constants2.PAY_TYPE_DBS.getCode())||payType.equals(Constants2.PAY_TYPE_DBS.getRefundCode())){
                    tvOrderDetailPayType.setText(getResources().getString(R.string.pay_type_PayLah));
                    Glide.with(this).load(R.drawable.ic_dbs).into(ivOrderDetailPayType);
                }else {
                    llOrderDetailPayType.setVisibility(View.GONE);
                }
            }
        }
        ArrayList<DiscountBean> orderDiscount = order.getOrderDiscount();
        // The discount list is replaced on each render, not appended to.
        adapterOrderDetailDiscounts.setNewData(orderDiscount);

        // The subtotal row, showing the order amount with the prefix, appears only when
        // getDiscountPrice(false) parses to a non-zero value. The total below uses
        // getDiscountPrice(true) as returned.
        if (Float.parseFloat(order.getDiscountPrice(false)) != 0f) {
            tvOrderDetailSubtotal.setText(yuan + order.getOrderAmt());
            lllOrderDetailSubtotal.setVisibility(View.VISIBLE);
        } else {
            lllOrderDetailSubtotal.setVisibility(View.GONE);
        }
        tvOrderDetailTotalPayment.setText(order.getDiscountPrice(true));
        initCombo(order);

    }
    /**
     * Only unpaid orders fetch saved methods. If fetching fails, nothing is done, so the pay
     * button stays hidden.
     */
    private void initOrderStatus(Order order){
        if (order.unPaid()){
            walletController.getCard(false, new WalletController.GetCardsAction() {
                @Override
                public void ok(ArrayList<ThirdTypeSignInfo> datas, String msg) {
                    // The loop does not stop at a match, so the last entry flagged default sets
                    // payType. With no default, payType keeps its earlier value.
                    for (int i = 0;i < datas.size();i++){
                        if (datas.get(i).isDefaultPayType()){
                            payType = datas.get(i).getPayType1();
                        }
                    }
                    cardList = datas;
                    tvOrderPay.setVisibility(View.VISIBLE);
                }
                @Override
                public void fail(String msg) {

                }
            });
        }
    }

    /**
     * Builds one item per key of order.map. For each goods in that group, only discount entries
     * whose mktId equals the key are counted. The old price sums goods price times quantity, and
     * the shown price subtracts the summed discountAmt. For example, 3.00 × 2 plus 4.50 × 1 with
     * discounts 1.00 and 0.50 shows an old price of 10.50 and a price of 9.00.
     */
    private void initCombo(Order order) {
        try {
            Map<String, ArrayList<Goods>> map = order.map;
            // All old items are removed first so that a refresh does not duplicate combos.
            layoutCombo.removeAllViews();

            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                ArrayList<Goods> goods = map.get(key);
                View viewItem = LayoutInflater.from(mActivity).inflate(R.layout.order_combo_item, null);
                TextView tv_combo_name = viewItem.findViewById(R.id.tv_combo_name);
                TextView tvComboNum = viewItem.findViewById(R.id.tvComboNum);
                TextView tv_combo_text = viewItem.findViewById(R.id.tv_combo_text);
                TextView tv_price = viewItem.findViewById(R.id.tv_price);
                TextView tv_old_price = viewItem.findViewById(R.id.tv_old_price);
                ImageView image_more = viewItem.findViewById(R.id.image_more);

                // The flags are taken from tv_price with strike-through added, and then applied to
                // the old price.
                tv_old_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // 动态添加一个子布局
                LinearLayout layoutImage = viewItem.findViewById(R.id.layout_image);
                layoutImage.removeAllViews();
                layoutCombo.addView(viewItem);
                String comboName = "";
                float comboPrice = 0;
                float discountPrice = 0;
                String comboNum = "";
                if (goods != null && goods.size() > 0) {
                    for (int i = 0; i < goods.size(); i++) {
                        Goods data = goods.get(i);
                        if (data.goodsDiscount != null && data.goodsDiscount.size() > 0) {
                            for (int j = 0; j < data.goodsDiscount.size(); j++) {
                                DiscountBean discountBean = data.goodsDiscount.get(j);
                                if (discountBean.mktId.equals(key)) {
                                    // The name and count come from the last matching discount
                                    // entry of the group.
                                    comboName = discountBean.mktName;
                                    comboNum = discountBean.frequency + "";
                                    comboPrice = comboPrice + Float.parseFloat(data.getGoodsPrice()) * discountBean.quantity;
                                    discountPrice = discountPrice + discountBean.discountAmt;
                                    // At most three thumbnails are added. Once three exist,
                                    // further matches only reveal the more icon. The first
                                    // thumbnail has no left margin, later ones get 5dp, and weight
                                    // 1 shares the row width.
                                    if (layoutImage.getChildCount() == 3) {
                                        image_more.setVisibility(View.VISIBLE);

                                    } else {
                                        image_more.setVisibility(View.GONE);
                                        View viewImage = LayoutInflater.from(mActivity).inflate(R.layout.combo_goods_image, null);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        if (layoutImage.getChildCount() > 0) {
                                            params.leftMargin = Tools.dp2px(mActivity, 5);
                                        }
                                        params.weight = 1;
                                        viewImage.setLayoutParams(params);
                                        ImageView iv_goods_image = viewImage.findViewById(R.id.iv_goods_image);
                                        TextView tv_num = viewImage.findViewById(R.id.tv_num);

                                        // Thumbnails here load by goods id, whereas the dialog in
                                        // MoreImageListener loads by photo URL.
                                        ImageLoaderWrapper.displayImageByGoodsId(mActivity, iv_goods_image, data.getGoodsId());

                                        tv_num.setText("x" + discountBean.quantity);
                                        layoutImage.addView(viewImage);
                                    }

                                }
                            }
                        }

                    }
                }
                tv_combo_name.setText(comboName);
                tvComboNum.setText("X" + comboNum);
                tv_price.setText(yuan + String.format("%.2f", comboPrice - discountPrice));
                tv_old_price.setText(yuan + String.format("%.2f", comboPrice));
                // A listener is attached to every item; the icon is only tappable when the
                // three-thumbnail limit made it visible.
                image_more.setOnClickListener(new MoreImageListener(goods, key));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The discount row is the card amount plus the coupon amount, with empty or null strings
        // counting as zero. For example, "1.50" and "" show "-" plus the prefix plus "1.50".
        Float CardAmt = StringFloat(order.getCardAmt());
        Float CouponAmt = StringFloat(order.getCouponAmt());
        String discount = String.format("%.2f", CardAmt + CouponAmt);
        tvOrderDetailDiscount.setText("-" + yuan + discount);
        // The combo container is hidden when no items were added, including when the map was
        // empty.
        if (layoutCombo.getChildCount() == 0) {
            layoutCombo.setVisibility(View.GONE);
        } else {
            layoutCombo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds one combo group's goods and key from render time. On click it builds a 75×85dp view
     * for every matching discount entry, with no three-item cap and 5dp left margins after the
     * first. It shows them in MoreImageDialog; if the goods are null, it does nothing.
     */
    public class MoreImageListener implements View.OnClickListener {
        private ArrayList<Goods> goods;
        private String key;

        public MoreImageListener(ArrayList<Goods> goods, String key) {
            this.goods = goods;
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            if (goods != null) {
                List<View> listImage = new ArrayList<>();
                if (goods != null && goods.size() > 0) {
                    for (int i = 0; i < goods.size(); i++) {
                        Goods data = goods.get(i);
                        if (data.goodsDiscount != null && data.goodsDiscount.size() > 0) {
                            for (int j = 0; j < data.goodsDiscount.size(); j++) {
                                DiscountBean discountBean = data.goodsDiscount.get(j);
                                if (discountBean.mktId.equals(key)) {

                                    View viewImage = LayoutInflater.from(mActivity).inflate(R.layout.combo_goods_image, null);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dp2px(mActivity, 75), Tools.dp2px(mActivity, 85));
                                    if (listImage.size() > 0) {
                                        params.leftMargin = Tools.dp2px(mActivity, 5);
                                    }
                                    viewImage.setLayoutParams(params);

                                    ImageView iv_goods_image = viewImage.findViewById(R.id.iv_goods_image);
                                    TextView tv_num = viewImage.findViewById(R.id.tv_num);
                                    ImageLoaderWrapper.displayImage(mActivity, iv_goods_image, data.getGoodsPhotoUrl());
                                    tv_num.setText("x" + discountBean.quantity);
                                    listImage.add(viewImage);
                                }
                            }
                        }

                    }
                }


                MoreImageDialog moreImageDialog = new MoreImageDialog(mActivity, listImage);
                moreImageDialog.show();
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so both give 0. Any other string is parsed,
     * and a non-numeric one throws.
     */
    private Float StringFloat(String value) {
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        } else {
            return 0f;
        }
    }


    /**
     * Exactly zero gives "0"; anything else gives two decimals, so 3.456 becomes "3.46".
     */
    String floatValut(double amt) {
        if (amt == 0) {
            return "0";
        } else {
            return String.format("%.2f", amt);
        }
    }

    @OnClick(R.id.tvCopy)
    void copy(View view) {
        if (orderInfo == null) {
            return;
        }
        Tools.copyText(this, orderInfo.getOrderId(), getResources().getString(R.string.copy_success));
    }

    @OnClick(R.id.open_order_appeal)
    void OrderAppealClick(View view) {
        if (orderInfo == null) {
            return;
        }
        startActivityForResult(OrderAppealActivity.newIntent(this, orderInfo), REQUEST_CODE_APPEAL_RESULT);
    }

    @OnClick(R.id.tvOrderDetailCopy)
    void tvOrderDetailCopy(View view) {
        // This copies whatever the order id view currently shows, so unlike copy it has no
        // loaded-order check.
        Tools.copyText(this, tvOrderDetailOrderId.getText().toString(), getResources().getString(R.string.copy_success));
    }

}
