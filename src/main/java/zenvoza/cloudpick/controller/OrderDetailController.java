package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.TakeOutCodeDetailBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * One order: its detail, the pickup code of a take-out order, and an appeal against it. Callbacks
 * run on the main thread.
 */
public class OrderDetailController extends BaseController {

    public OrderDetailController(BaseActivity context) {
        super(context);
    }

    /**
     * Loads the order with its goods lines; the lines are grouped by combo before ok gets the order.
     * A failure shows the server's message (or the network error) and calls failure. The screen
     * shows and hides its own loading indicator.
     */
    public void loadOrderDetail(String orderId, final loadOrderAction action) {
        String url = String.format(Constants.URL_ORDER_DETAIL, orderId);
        Requests.getAsync(url, null, new Callback<Response<Order>>() {
            @Override
            public void ok(Response<Order> response) {
                Order order = response.getData();
                if ("0000".equals(response.getCode()) && order != null) {
                    order.groupCombos();
                    handler.post(() -> action.ok(order));
                } else {
                    showError(response.getMessage());
                    handler.post(action::failure);
                }
            }

            @Override
            public void error(Exception e) {
                showError(null);
                handler.post(action::failure);
            }
        });
    }

    /**
     * The pickup code of a paid take-out order.
     */
    public void queryPickupCode(String orderId, final TakeoutAction action) {
        String url = String.format(Constants.URL_TAKEOUT_PICKUP_CODE, orderId);
        Requests.getAsync(url, null, new Callback<TakeOutCodeDetailBean>() {
            @Override
            public void ok(TakeOutCodeDetailBean bean) {
                if ("0000".equals(bean.getCode()) && bean.getPickNo() != null)
                    handler.post(() -> action.ok(bean));
                else
                    handler.post(action::failure);
            }

            @Override
            public void error(Exception e) {
                handler.post(action::failure);
            }
        });
    }

    /**
     * Sends the user's appeal against the order. ok gets the server's confirmation text; a refusal
     * shows the server's message.
     */
    public void appeal(String orderId, String content, final AppealAction action) {
        showLoading();
        String url = String.format(Constants.URL_ORDER_APPEAL, orderId);
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("content", content);
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void ok(Response response) {
                hideLoading();
                if ("0000".equals(response.getCode()))
                    handler.post(action::ok);
                else
                    showError(response.getMessage());
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
            }
        });
    }

    public interface loadOrderAction {
        void failure();

        void ok(Order order);
    }

    public interface TakeoutAction {
        void failure();

        void ok(TakeOutCodeDetailBean takeOutCodeDetail);
    }

    public interface AppealAction {
        void ok();
    }
}
