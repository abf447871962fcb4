package zenvoza.cloudpick.controller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.OrderTakeOutStatusBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Requests;

/**
 * Orders tab: pages of the user's orders and the current status of take-out orders.
 */
public class OrderListController extends BaseController {

    /** Orders per page. */
    private static final int PAGE_SIZE = 10;

    public OrderListController(BaseActivity context) {
        super(context);
    }

    /**
     * Loads one page of orders (the first page is 0). ok gets the page and the total number of
     * orders, on the main thread.
     */
    public void getOrders(boolean showLoading, int pageNum, final OrderAction action) {
        if (showLoading)
            showLoading();
        String url = String.format(Constants.URL_ORDERS, User.getUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + PAGE_SIZE);
        params.put("channel", Constants2.CHANNEL);
        Dao.getInstance().get(url, params, WalletController.OrderRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if (request.isSuccess()) {
                        List<Order> orders = request.getUserOrders();
                        action.ok(orders == null ? new ArrayList<>() : orders, request.getTotalCount());
                    } else
                        action.fail(request.getMessage());
                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });
    }

    /**
     * Asks for the take-out status of the given orders. The answer's orderList holds one entry per
     * known order, keyed by outOrderId.
     */
    public void queryTakeOutStatus(ArrayList<String> orderIds, final OrderTakeOutStatusBeanAction action) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("orderIds", orderIds);
        Requests.postAsync(Constants.URL_ORDER_TAKEOUT_STATUS, params, new Callback<OrderTakeOutStatusBean>() {
            @Override
            public void ok(OrderTakeOutStatusBean bean) {
                if (bean != null && "0000".equals(bean.getCode()) && bean.getOrderList() != null)
                    handler.post(() -> action.ok(bean));
                else
                    handler.post(action::fail);
            }

            @Override
            public void error(Exception e) {
                handler.post(action::fail);
            }
        });
    }

    public interface OrderAction {
        void ok(List<Order> orders, int totalCount);

        void fail(String message);
    }

    public interface OrderTakeOutStatusBeanAction {
        void ok(OrderTakeOutStatusBean bean);

        void fail();
    }
}
