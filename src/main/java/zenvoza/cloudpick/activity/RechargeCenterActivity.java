/*
 * Shows the account balance and a list of recharge products, and runs the purchase flow when a
 * product row is tapped. initWidget builds the controller, the shared request body and the
 * adapter, and initData then loads the balance and the product list. A tap creates a one-item
 * recharge order, shows a payment dialog with the pay types the server returned, and sends the
 * chosen type for payment. After that, getRechargeStatus checks the order: "success" reloads the
 * balance, and any other status sends the user to the order list. The field payOrderDialog links
 * the tap callback to the status check, which dismisses it.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.RechargeCenterAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.RechargeCenterController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.CouponBean;
import zenvoza.cloudpick.model.PayTypeBean;
import zenvoza.cloudpick.model.RechargeBean;
import zenvoza.cloudpick.model.RechargeGoodsBean;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.enums.AppActionTypes;
import zenvoza.cloudpick.utils.message.AppAction;
import zenvoza.cloudpick.widget.PayOrderDialog;

public class RechargeCenterActivity extends BaseActivity {

    private Map<String, CouponBean> map;
    /**
     * Handed to the adapter when it is built. Later rows reach the screen through
     * adapter.refreshDatas, not by code in this class writing to this list.
     */
    private List<RechargeGoodsBean> goodsBeanList;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;
    @BindView(R.id.tv_give_money)
    TextView tvGiveMoney;

    private RechargeCenterController controller;
    /**
     * One request body reused for every tap. It is built once with Constants2.CHANNEL, and only
     * its goods info changes between orders.
     */
    private RechargeBean rechargeBean;

    /**
     * Replaced on each order that returns pay types. getRechargeStatus dismisses it, which is safe
     * to do because recharge is only started from this dialog's pay listener.
     */
    private PayOrderDialog payOrderDialog;
    private RechargeCenterAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_center;
    }

    @OnClick(R.id.tv_back)
    void back(View view) {
        finish();
    }

    @OnClick(R.id.tv_recharge_record)
    void toRecord(View view) {
        startActivity(RechargeRecordActivity.newIntent(mActivity));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The controller must exist before the adapter's click callback can run, since every tap
        // goes through it.
        controller = new RechargeCenterController(mActivity);
        goodsBeanList = new ArrayList<>();
        map = new HashMap<>();
        rechargeBean = new RechargeBean(Constants2.CHANNEL);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        adapter = new RechargeCenterAdapter(mActivity, goodsBeanList, new RechargeCenterAdapter.OnClickListener() {
            @Override
            public void onClick(RechargeGoodsBean bean, String desc) {
                // Each tap orders exactly one unit of the tapped product.
                RechargeBean.DataBean dataBean = new RechargeBean.DataBean();
                dataBean.setGoodsId(bean.getGoodsId());
                dataBean.setGoodsNum(1);

                List<RechargeBean.DataBean> goodsInfo = new ArrayList<>();
                goodsInfo.clear();
                goodsInfo.add(dataBean);
                // Overwrites any earlier goods info, so an order never carries products from
                // previous taps.
                rechargeBean.setGoodsInfo(goodsInfo);

                controller.createRechargeOrder(rechargeBean, new RechargeCenterController.RechargeOrderAction() {
                    @Override
                    public void ok(final String orderId, List<PayTypeBean> beanList) {
                        // An empty pay-type list shows a toast and no dialog. The order is still
                        // created on the server side, but it is never paid here.
                        if (beanList.size() > 0) {

                            payOrderDialog = new PayOrderDialog(mActivity);
                            // The dialog shows the tapped row's price and the description text the
                            // adapter passed in.
                            payOrderDialog.setOrder(bean.getPrice(), desc, beanList);
                            payOrderDialog.setPayListener(new PayOrderDialog.PayOnclickListener() {
                                @Override
                                public void pay(String payType) {
                                    // orderId is captured from the order-creation callback, so the
                                    // payment and the status check both refer to the order created
                                    // by this tap.
                                    controller.recharge(orderId, payType, new BaseAction() {
                                        @Override
                                        public void ok() {
                                            // A successful payment call is not taken as a finished
                                            // recharge; the order status is queried first.
                                            getRechargeStatus(orderId);
                                        }

                                        @Override
                                        public void fail(String msg) {
                                            Tools.ToastMessage(getActivity(), msg);
                                        }
                                    });
                                }
                            });

                            // XPopup hosts the custom dialog; the dialog's own settings decide how
                            // it is dismissed.
                            new XPopup.Builder(mActivity).asCustom(payOrderDialog).show();
                        } else {
                            Tools.ToastMessage(getActivity(), R.string.no_alternative_payment_method);
                        }
                    }
                    @Override
                    public void fail(String msg) {
                        Tools.ToastMessage(mActivity, msg);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The balance and the product list are fetched by two separate controller calls, and each
        // one updates its own views.
        getBalance();
        controller.getRechargeList(new RechargeCenterController.RechargeAction() {
            @Override
            public void ok(Map<String, CouponBean> map, List<RechargeGoodsBean> data) {
                // The coupon map is given to the adapter before the rows are replaced and redrawn,
                // so the new rows are drawn with it.
                adapter.setCoupon(map);
                adapter.refreshDatas(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }

    // 获取余额
    private void getBalance() {
        controller.getBalance(new RechargeCenterController.BalanceAction() {
            @Override
            public void ok(String balance, String rechargeBalance, String giveBalance) {
                // The three balance strings are shown exactly as the controller returns them, with
                // no formatting here.
                tvBalance.setText(balance);
                tvRechargeMoney.setText(rechargeBalance);
                tvGiveMoney.setText(giveBalance);
            }

            @Override
            public void fail(String msg) {
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }

    // 检查订单状态
    private void getRechargeStatus(String orderId) {
        controller.getRechargeStatus(orderId, new RechargeCenterController.RechargeStatusAction() {
            @Override
            public void ok(String str) {
                // The dialog closes for any status result. If the status call fails, only a toast
                // is shown and the dialog stays open.
                payOrderDialog.dismiss();
                // Only the exact string "success" counts as paid. That case stays on this screen
                // and refreshes the three balance fields.
                if (str.equals("success")){
                    Tools.ToastMessage(mActivity,R.string.recharge_success);
                    getBalance();
                }else {
                    // Any other status opens MainActivity with the order-list action and closes
                    // this screen, so the user can follow the order there.
                    Intent it = MainActivity.newIntent(mActivity,
                            false, new AppAction(AppActionTypes.APP_ACTION_ORDERLIST));
                    startActivity(it);
                    finish();
                }
            }

            @Override
            public void fail(String msg) {
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }

    /**
     * The screen needs no extras; all of its data is fetched in initData.
     */
    public static Intent newIntent(Context context) {
        Intent it = new Intent(context, RechargeCenterActivity.class);
        return it;
    }


}
