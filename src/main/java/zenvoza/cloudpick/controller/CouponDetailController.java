/*
 * Exchanges loyalty points for a product by posting the product id and channel through the Dao
 * observable. The request is bound to the activity lifecycle and observed on the Android main
 * thread, so BaseAction callbacks can touch views. Code "0000" calls ok, and any other code or any
 * error calls fail with a message.
 */
package zenvoza.cloudpick.controller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Response;

public class CouponDetailController extends BaseController {
    public CouponDetailController(BaseActivity context) {
        super(context);
    }

    public void exchangeIntegralProduct(String productId, BaseAction action) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("channel", Constants2.CHANNEL);
        map.put("productId", productId);

        String url = Constants.URL_INTEGRAL_EXCHANGE;
        // bindToLifecycle ends the stream with the activity's lifecycle, and observeOn delivers
        // the result to the listener on the main thread.
        Dao.getInstance().post(url, map, Response.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Loading is hidden in both the response and the error callbacks before the
                    // listener runs.
                    hideLoading();
                    if (response.getCode().equals("0000")) {
                        action.ok();
                    } else {
                        action.fail(response.getMessage());
                    }
                }, e -> {
                    hideLoading();
                    // The throwable's message, which may be null, is passed to fail as is.
                    action.fail(e.getMessage());
                });
    }


    public interface IntegralAction {
        void ok(int score);

        void fail(String msg);
    }

    public interface IntegralProductAction {
        void ok(List<IntegralProductBean> list);

        void fail(String msg);
    }
}
