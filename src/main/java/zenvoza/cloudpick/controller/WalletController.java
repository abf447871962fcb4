/*
 * Wallet-screen controller: signed payment methods, recharge balance, a balance query for one pay
 * type, payment signing and unsigning, default pay type, coupons, stored cards and paged orders.
 * Two request styles are mixed. RxJava chains through Dao are bound to the activity lifecycle and
 * deliver on the Android main thread. Callback-based Requests calls post results through the
 * shared handler. The nested Response subclasses fix generic types so they can be handed to Dao as
 * class tokens.
 */
package zenvoza.cloudpick.controller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BalanceBean;
import zenvoza.cloudpick.model.BalanceRequest;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.PayBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.enums.PayType;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

public class WalletController extends BaseController {
    public WalletController(BaseActivity context) {
        super(context);
    }

    /**
     * Fetches the user's third-party payment list, then the recharge balance, and reports both
     * together in one callback.
     */
    public void getCard(boolean showProgress, final GetCardsAction getCardsAction) {
        // An AtomicReference is used because the lambda below can only capture effectively final
        // locals. It stays "" unless the balance call succeeds.
        final AtomicReference<String> amount = new AtomicReference<>("");
        if (showProgress) {
            showLoading();
        }
        String url = String.format(Constants.URL_DUT_LIST, User.getUser().getUserId());
        Dao.getInstance().get(url, null, ThirdPayRequest.class)
                .flatMap(r -> getAmount().map(balanceRequest -> {
                    if (balanceRequest.isSuccess()) amount.set(balanceRequest.getTotal());
                    return r;
                }))
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            hideLoading();
                            if (response.isSuccess()) {
                                ArrayList<ThirdTypeSignInfo> signInfos = new ArrayList<>();
                                // Only entries with isSigned() true are passed on. An empty list
                                // is still reported through ok().
                                for (ThirdTypeSignInfo signInfo : response.getData()) {
                                    if (signInfo.isSigned())
                                        signInfos.add(signInfo);
                                }
                                getCardsAction.ok(signInfos, amount.get());
                            } else
                                getCardsAction.fail(response.getMessage());

                        }
                        ,
                        throwable -> {
                            hideLoading();
                            getCardsAction.fail(throwable.getMessage());
                        }
                );
    }

    /**
     * Returns a cold Observable. The request runs only when it is subscribed, for example inside
     * getCard's flatMap.
     */
    public Observable<BalanceRequest> getAmount() {
        return Dao.getInstance().get_custom(Constants.URL_RECHARGE_BALANCE, null, BalanceRequest.class);
    }

    /**
     * Queries the balance for the GRAB_PAY code only, with no loading indicator and no message on
     * failure.
     */
    public void queryBalance(final BalanceBeanAction balanceBeanAction) {
        Map<String, String> params = new HashMap<>();
        params.put("payType", PayType.GRAB_PAY.getCode());
        Requests.getAsync(Constants.URL_QUERY_BALANCE, params, new Callback<BalanceBean>() {
            @Override
            public void error(Exception e) {
                handler.post(() -> balanceBeanAction.fail());
            }

            @Override
            public void ok(BalanceBean data) {
                if ("0000".equals(data.getCode())) {
                    handler.post(() -> balanceBeanAction.ok(data));
                } else {
                    handler.post(() -> balanceBeanAction.fail());
                }
            }
        });
    }

    /**
     * The PayBean returned on "0000" is handed to the caller unchanged. The caller decides what to
     * do with it.
     */
    public void bindCard(boolean showProgress, final BindCardAction payAction) {

        if (showProgress) {
            showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        Requests.postAsync(Constants.URL_PAY_SIGN, params, new Callback<PayBean>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> payAction.fail());
                // fail() is posted before the error is shown.
                showError(R.string.network_error);
            }

            @Override
            public void ok(PayBean data) {
                hideLoading();
                if ("0000".equals(data.getCode())) {
                    handler.post(() -> payAction.ok(data));
                } else {
                    showError(data.getMessage());
                    handler.post(() -> payAction.fail());
                }
            }
        });
    }

    /**
     * Only the error paths hide the loading indicator. On success it is left to unbindAction.ok()
     * or the caller.
     */
    public void unbind(String thirdType, final UnbindAction unbindAction) {
        String url = Constants.URL_DUT_UNSIGN;
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("thirdType", thirdType);
        params.put("terminalChannel", Constants2.CHANNEL);
        showLoading();
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
            }

            @Override
            public void ok(Response data) {
                // The code comparison ignores case, unlike the plain equals checks elsewhere in
                // this class.
                if ("0000".equalsIgnoreCase(data.getCode()))
                    handler.post(() -> unbindAction.ok());
                else {
                    hideLoading();
                    showError(data.getMessage());
                }
            }
        });
        params.put("", "");
    }

    /**
     * thirdType is sent under the "payType" key. Only success reaches the caller, while errors are
     * only shown.
     */
    public void changeDefaultPayType(String thirdType, final SetDefaultPayTypeAction setDefaultPayTypeAction) {
        String url = Constants.URL_DEFAULT_PAYTYPE;
        Map<String, String> params = new HashMap<>();
        params.put("payType", thirdType);
        params.put("userId", User.getUser().getUserId());
        showLoading();
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                // showError(null) leaves the message choice to BaseController.
                showError(null);
                hideLoading();
            }

            @Override
            public void ok(Response data) {
                hideLoading();
                if (!"0000".equalsIgnoreCase(data.getCode()))
                    showError(data.getMessage());
                else {
                    handler.post(() -> setDefaultPayTypeAction.ok());

                }
            }
        });
    }

    /**
     * Shows no loading indicator. A non-success response and a thrown error both end in fail with
     * a message.
     */
    public void getCoupons(final CouponAction couponAction) {
        String url = String.format(Constants.URL_COUPON, User.getUser().getUserId());
        Dao.getInstance().get(url, null, CouponRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponRequest -> {
                    if (couponRequest.isSuccess())
                        couponAction.ok(couponRequest.getData());
                    else couponAction.fail(couponRequest.getMessage());
                }, throwable -> couponAction.fail(throwable.getMessage()));

    }

    /**
     * Same pattern as getCoupons. Results arrive on the main thread and stop when the activity
     * lifecycle ends.
     */
    public void getCardInfo(final CardAction cardAction) {
        String url = String.format(Constants.URL_GET_CARD, User.getUser().getUserId());
        Dao.getInstance().get(url, null, CardRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardRequest -> {
                    if (cardRequest.isSuccess())
                        cardAction.ok(cardRequest.getData());
                    else cardAction.fail(cardRequest.getMessage());
                }, throwable -> cardAction.fail(throwable.getMessage()));
    }

    /**
     * The page size is fixed at 10, so with totalCount = 25 the pages are 1 to 3. pageNum is sent
     * as a string.
     */
    public void getOrders(int pageNum, final OrderAction orderAction) {
        String url = String.format(Constants.URL_ORDERS, User.getUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        params.put("channel", Constants2.CHANNEL);
        Dao.getInstance().get(url, params, OrderRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderRequest -> {
                    if (orderRequest.isSuccess())
                        orderAction.ok(orderRequest.getUserOrders(), orderRequest.getTotalCount());
                    else orderAction.fail(orderRequest.getMessage());
                }, throwable -> orderAction.fail(throwable.getMessage()));
    }

    /**
     * amount is "" when the balance call did not succeed.
     */
    public interface GetCardsAction {
        void ok(ArrayList<ThirdTypeSignInfo> signInfos, String amount);

        void fail(String msg);
    }

    public interface BalanceBeanAction {
        void ok(BalanceBean balanceBean);

        void fail();
    }

    public interface BindCardAction {
        void ok(PayBean data);

        void fail();
    }

    public interface UnbindAction {
        void ok();
    }

    public interface CouponAction {
        void ok(ArrayList<Coupon> data);

        void fail(String msg);
    }

    public interface CardAction {
        void ok(ArrayList<CardBean> data);

        void fail(String msg);
    }

    public interface OrderAction {
        void ok(List<Order> data, int totalCount);

        void fail(String msg);
    }

    /**
     * A class literal cannot carry type arguments, so each named subclass fixes the list element
     * type for Dao.get.
     */
    public static class CouponRequest extends Response<ArrayList<Coupon>> {

    }

    public static class CardRequest extends Response<ArrayList<CardBean>> {

    }

    public static class ThirdPayRequest extends Response<ArrayList<ThirdTypeSignInfo>> {

    }

    public interface SetDefaultPayTypeAction {
        void ok();
    }

    /**
     * Extends raw Response and carries its own userOrders and totalCount fields. getOrders reads
     * these fields instead of a typed data field.
     */
    public static class OrderRequest extends Response {
        private List<Order> userOrders;
        private int totalCount;

        public List<Order> getUserOrders() {
            return userOrders;
        }

        public void setUserOrders(List<Order> data) {
            this.userOrders = data;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

    }
}
