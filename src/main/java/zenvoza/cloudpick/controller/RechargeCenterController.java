package zenvoza.cloudpick.controller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.CouponBean;
import zenvoza.cloudpick.model.PayTypeBean;
import zenvoza.cloudpick.model.RechargeBean;
import zenvoza.cloudpick.model.RechargeGoodsBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Wallet top-up: the balance split into topped-up and given money, the recharge goods on sale,
 * and a recharge order's creation, payment and status. Every action is answered on the main
 * thread; a failure carries the server's message.
 */
public class RechargeCenterController extends BaseController {

    public RechargeCenterController(BaseActivity context) {
        super(context);
    }

    public void getBalance(final BalanceAction action) {
        Dao.getInstance().get(Constants.URL_RECHARGE_BALANCE, null, BalanceRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.isSuccess() && request.getData() != null) {
                        Balance balance = request.getData();
                        action.ok(balance.balance, balance.rechargeBalance, balance.giveBalance);
                    } else
                        action.fail(request.getMessage());
                }, throwable -> action.fail(throwable.getMessage()));
    }

    public void getRechargeList(final RechargeAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        showLoading();
        Dao.getInstance().get(Constants.URL_RECHARGE_LIST, params, RechargeListRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if (request.isSuccess() && request.getData() != null) {
                        RechargeList list = request.getData();
                        action.ok(list.coupons != null ? list.coupons : new HashMap<>(),
                                list.goodsList != null ? list.goodsList : new ArrayList<>());
                    } else
                        action.fail(request.getMessage());
                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });
    }

    /**
     * Creates an order for the goods in bean; the reply names the order and the pay types it can
     * be paid with (the user's linked methods).
     */
    public void createRechargeOrder(RechargeBean bean, final RechargeOrderAction action) {
        showLoading();
        Requests.postAsync(Constants.URL_RECHARGE_ORDER, bean, new Callback<Response<RechargeOrder>>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> action.fail(e.getMessage()));
            }

            @Override
            public void ok(Response<RechargeOrder> response) {
                hideLoading();
                if ("0000".equals(response.getCode()) && response.getData() != null) {
                    RechargeOrder order = response.getData();
                    handler.post(() -> action.ok(order.orderId,
                            order.payTypeList != null ? order.payTypeList : new ArrayList<>()));
                } else
                    handler.post(() -> action.fail(response.getMessage()));
            }
        });
    }

    /** Pays the order with the pay type; ok only says the payment was accepted. */
    public void recharge(String orderId, String payType, final BaseAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payType);
        params.put("userId", User.getUser().getUserId());
        params.put("channel", Constants2.CHANNEL);
        showLoading();
        Requests.postAsync(Constants.URL_RECHARGE_PAY, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> action.fail(e.getMessage()));
            }

            @Override
            public void ok(Response response) {
                hideLoading();
                if ("0000".equals(response.getCode()))
                    handler.post(action::ok);
                else
                    handler.post(() -> action.fail(response.getMessage()));
            }
        });
    }

    /** The order's status: "success" once paid. */
    public void getRechargeStatus(String orderId, final RechargeStatusAction action) {
        String url = String.format(Constants.URL_RECHARGE_STATUS, orderId);
        Requests.getAsync(url, null, new Callback<Response<String>>() {
            @Override
            public void error(Exception e) {
                handler.post(() -> action.fail(e.getMessage()));
            }

            @Override
            public void ok(Response<String> response) {
                if ("0000".equals(response.getCode()) && response.getData() != null)
                    handler.post(() -> action.ok(response.getData()));
                else
                    handler.post(() -> action.fail(response.getMessage()));
            }
        });
    }

    public interface BalanceAction {
        void ok(String balance, String rechargeBalance, String giveBalance);

        void fail(String msg);
    }

    public interface RechargeAction {
        void ok(Map<String, CouponBean> map, List<RechargeGoodsBean> data);

        void fail(String msg);
    }

    public interface RechargeOrderAction {
        void ok(String orderId, List<PayTypeBean> beanList);

        void fail(String msg);
    }

    public interface RechargeStatusAction {
        void ok(String str);

        void fail(String msg);
    }

    /** Balance, topped-up part and given part, as decimal text. */
    public static class Balance {
        String balance;
        String rechargeBalance;
        String giveBalance;
    }

    public static class BalanceRequest extends Response<Balance> {
    }

    /** The goods on sale and, keyed by goods id, the coupon each one gives. */
    public static class RechargeList {
        List<RechargeGoodsBean> goodsList;
        Map<String, CouponBean> coupons;
    }

    public static class RechargeListRequest extends Response<RechargeList> {
    }

    public static class RechargeOrder {
        String orderId;
        List<PayTypeBean> payTypeList;
    }
}
