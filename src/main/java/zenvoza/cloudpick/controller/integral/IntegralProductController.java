package zenvoza.cloudpick.controller.integral;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Controller for the points product page: exchanges the product for points. The result arrives
 * on the main thread, tied to the activity's lifecycle.
 */
public class IntegralProductController extends BaseController {

    public IntegralProductController(BaseActivity context) {
        super(context);
    }

    /**
     * Posts the exchange of one product. Only code "0000" counts as success; any other code
     * (for example not enough points) passes the server's message to fail.
     */
    public void exchangeIntegralProduct(String productId, BaseAction action) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("productId", productId);
        Dao.getInstance().post(Constants.URL_INTEGRAL_EXCHANGE, params, Response.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if ("0000".equals(response.getCode()))
                        action.ok();
                    else
                        action.fail(response.getMessage());
                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });
    }
}
