/*
 * Loads the rewards screen data through Dao observables: the point balance, the product catalogues
 * together with the first catalogue's products, a single catalogue's products, point exchange and
 * soon-expiring points. Every chain is bound to the activity lifecycle and observed on the main
 * thread. Each uses code "0000", or isSuccess, to choose between ok and fail. Only
 * getIntegralProductList and exchangeIntegralProduct drive the loading indicator.
 */
package zenvoza.cloudpick.controller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.ExpiringScoreBean;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.model.IntegralProductCatelogBean;
import zenvoza.cloudpick.model.IntegralProductCatelogRequest;
import zenvoza.cloudpick.model.IntegralProductRequest;
import zenvoza.cloudpick.model.IntegralRequest;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Response;

public class FragmentRewardController extends BaseController {
    public FragmentRewardController(BaseActivity context) {
        super(context);
    }


    public void getIntegral(IntegralAction action) {
        Map<String, String> map = new HashMap<>();
        map.put("channel", Constants2.CHANNEL);
        String url = Constants.URL_USER_INTEGRAL;
        // The balance comes from IntegralRequest.getScore; a non-success code or a stream error
        // goes to fail.
        Dao.getInstance().get(url, map, IntegralRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.getCode().equals("0000")) {
                        action.ok(request.getScore());
                    } else {
                        action.fail(request.getMessage());
                    }
                }, e -> action.fail(e.getMessage()));
    }

    public void getIntegralProductType(IntegralProductTypeAction action) {
        // The flatMap fills this list and subscribe later reads it, so the same instance reaches
        // ok together with the products.
        List<IntegralProductCatelogBean> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("channel", Constants2.CHANNEL);
        Dao.getInstance().get(Constants.URL_INTEGRAL_CATEGORY, map, IntegralProductCatelogRequest.class)
                .flatMap(request -> {
                    list.clear();
                    list.addAll(request.getList());
                    // With no catalogues, catelogId stays unset and the product query goes out
                    // without it. Only the product response's code is checked, not the catalogue
                    // response's.
                    if (list.size() > 0) {
                        // The map from the catalogue call is extended, so channel carries over to
                        // the product query.
                        map.put("catelogId", list.get(0).getCatelogId());
                    }
                    map.put("separated", "false");
                    map.put("pageNum", "1");
                    // Page 1 with size 9999 asks for all products in one page;
                    // getIntegralProductList uses 1000.
                    map.put("pageSize", "9999");
                    return Dao.getInstance().get(Constants.URL_INTEGRAL_PROGRAMME, map, IntegralProductRequest.class);
                }).compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.getCode().equals("0000")) {
                        // ok receives the catalogue list and the products of the first catalogue.
                        action.ok(list, request.getProductList());
                    } else {
                        action.fail(request.getMessage());
                    }
                }, e -> action.fail(e.getMessage()));
    }

    public void getIntegralProductList(boolean show, String id, IntegralProductAction action) {
        if (show) {
            showLoading();
        }
        Map<String, String> map = new HashMap<>();
        map.put("channel", Constants2.CHANNEL);
        map.put("separated", "false");
        map.put("catelogId", id);
        map.put("pageNum", "1");
        map.put("pageSize", "1000");

        Dao.getInstance().get(Constants.URL_INTEGRAL_PROGRAMME, map, IntegralProductRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    // Loading is hidden in both callbacks whether or not show requested it.
                    hideLoading();
                    if (request.getCode().equals("0000")) {
                        action.ok(request.getProductList());
                    } else {
                        action.fail(request.getMessage());
                    }
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    public void exchangeIntegralProduct(String productId, BaseAction action) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("channel", Constants2.CHANNEL);
        map.put("productId", productId);

        String url = Constants.URL_INTEGRAL_EXCHANGE;
        Dao.getInstance().post(url, map, Response.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The outcome handling matches the coupon-detail exchange: hide loading, then
                    // ok for "0000" or fail with the message.
                    hideLoading();
                    if (response.getCode().equals("0000")) {
                        action.ok();
                    } else {
                        action.fail(response.getMessage());
                    }
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    public void getExpiringScore(ExpiringScoreAction action) {
        Map<String, String> map = new HashMap<>();
        map.put("channel", Constants2.CHANNEL);
        String url = Constants.URL_Expiring_Score;
        Dao.getInstance().get(url, map, ExpiringScoreBean.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only a successful response reaches the listener, and failures and errors are
                    // ignored, which is why ExpiringScoreAction has only ok.
                    if (bean.isSuccess()) {
                        action.ok(bean.getExpireScore(), bean.getExpireScoreTime());
                    }
                }, e -> {
                });
    }


    public interface IntegralAction {
        void ok(int score);

        void fail(String msg);
    }

    public interface IntegralProductTypeAction {
        void ok(List<IntegralProductCatelogBean> c, List<IntegralProductBean> s);

        void fail(String msg);
    }

    public interface IntegralProductAction {
        void ok(List<IntegralProductBean> list);

        void fail(String msg);
    }

    /**
     * Receives the number of points about to expire and their expiry time as a long.
     */
    public interface ExpiringScoreAction {
        void ok(int expireScore, long expireScoreTime);
    }

}
