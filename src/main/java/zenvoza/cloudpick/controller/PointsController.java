/*
 * Wraps the points-related network calls for one activity. Each public method builds a parameter
 * map tagged with the shared channel value and sends it through the Dao singleton or the Requests
 * helper. It then reports back through one of the small callback interfaces declared at the
 * bottom. The Rx chains are bound to the activity lifecycle and observed on the Android main
 * thread, so their callbacks run on the UI thread. Most calls treat a reply code of "0000" as
 * success, while others check an isSuccess or getSuccess flag. Methods that show the loading
 * indicator hide it again in both the success and error branches.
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
import zenvoza.cloudpick.model.CardTelatendessBean;
import zenvoza.cloudpick.model.ExpiringScoreBean;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.model.IntegralProductCatelogBean;
import zenvoza.cloudpick.model.IntegralProductCatelogRequest;
import zenvoza.cloudpick.model.IntegralProductRequest;
import zenvoza.cloudpick.model.IntegralRequest;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Declares no fields of its own, so the calls below share nothing but the activity passed to
 * BaseController.
 */
public class PointsController extends BaseController {
    public PointsController(BaseActivity context) {
        super(context);
    }

    /**
     * 获取积分
     *
     * @param action
     */
    public void getIntegral(final IntegralAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);

        String url = Constants.URL_USER_INTEGRAL;
        
        // On code "0000" the callback receives only the score; otherwise it receives the server
        // message, and on a transport error it receives the throwable's message.
        Dao.getInstance()
                .get(url, params, IntegralRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.getCode().equals("0000"))
                        action.ok(request.getScore());
                    else
                        action.fail(request.getMessage());
                }, e -> action.fail(e.getMessage()));
    }

    /**
     * 获取积分商品类型
     *
     * @param selectType
     * @param action
     */
    public void getIntegralProductType(int selectType, final Map<String, String> filter, final IntegralProductTypeAction action) {
        showLoading();

        // Final so the lambdas can fill it in the first step and hand it to ok in the last; it is
        // cleared before being filled.
        final List<IntegralProductCatelogBean> catelogs = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        // Two chained requests: the category list comes first, and flatMap uses it to build the
        // product query, so the product call never starts before the categories arrive.
        Dao.getInstance()
                .get(Constants.URL_INTEGRAL_CATEGORY, params, IntegralProductCatelogRequest.class)
                .flatMap(request -> {
                    catelogs.clear();
                    catelogs.addAll(request.getList());

                    // Only the score bounds present in filter are forwarded, and filter must not
                    // be null; params is the map already sent for categories, now extended for the
                    // product query.
                    if(filter.containsKey("minScore"))
                        params.put("minScore", filter.get("minScore"));
                    if(filter.containsKey("maxScore"))
                        params.put("maxScore", filter.get("maxScore"));

                    // selectType indexes the freshly loaded list, so it must be below its size.
                    // With three categories only 0, 1 and 2 work; any other index throws inside
                    // flatMap, and RxJava routes that to the error callback below. If the list is
                    // empty, no catelogId is sent.
                    if (catelogs.size() > 0)
                        params.put("catelogId", catelogs.get(selectType).getCatelogId());
                    params.put("separated", "false");
                    return Dao.getInstance().get(Constants.URL_INTEGRAL_PROGRAMME, params, IntegralProductRequest.class);
                }).compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if (request.getCode().equals("0000"))
                        action.ok(catelogs, request.getCount(), request.getProductList());
                    else
                        action.fail(request.getMessage());
                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });

    }

    /**
     * 获取积分商品列表
     */
    public void getIntegralProductList(boolean isShowLoading, Map<String, String> params, final IntegralProductAction action) {
        // Channel and separated are written into the caller's own map, so that map is changed.
        // hideLoading runs in both outcomes even when isShowLoading was false.
        if (isShowLoading) showLoading();
        params.put("channel", Constants2.CHANNEL);
        params.put("separated", "false");
        Dao.getInstance()
                .get(Constants.URL_INTEGRAL_PROGRAMME, params, IntegralProductRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if (request.getCode().equals("0000"))
                        action.ok(request.getCount(), request.getProductList());
                    else
                        action.fail(request.getMessage());

                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });

    }

    /**
     * 兑换商品
     *
     * @param productId
     * @param action
     */
    public void exchangeIntegralProduct(String productId, final BaseAction action) {
        // Sends a POST carrying only the product id; success is signalled through ok() with no
        // payload, and a failure passes the server or throwable message.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("productId", productId);
        Dao.getInstance()
                .post(Constants.URL_INTEGRAL_EXCHANGE, params, Response.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.getCode().equals("0000"))
                        action.ok();
                    else
                        action.fail(response.getMessage());

                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });
    }

    /**
     * 将过期积分
     *
     * @param action
     */
    public void getExpiringScore(final ExpiringScoreAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        Dao.getInstance()
                .get(Constants.URL_Expiring_Score, params, ExpiringScoreBean.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // ok is called only when isSuccess is true; a failed reply or a thrown error
                    // produces no callback at all.
                    if (bean.isSuccess())
                        action.ok(bean.getExpireScore(), bean.getExpireScoreTime());

                }, throwable -> {

                });
    }

    /**
     * 卡券包查询自己的卡信息
     *
     * @param action
     */
    public void getCardInfo(final MyRewardsController.CardAction action) {
        // Formats the current user's id into the URL template, so User.getUser() must return a
        // user here; no query map is sent. It reuses MyRewardsController's request and callback
        // types.
        String url = String.format(Constants.URL_GET_CARD, User.getUser().getUserId());
        Dao.getInstance()
                .get(url, null, MyRewardsController.CardRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.isSuccess())
                        action.ok(request.getData());
                    else
                        action.fail(request.getMessage());

                }, throwable -> {
                    action.fail(throwable.getMessage());
                });
    }

    /**
     * 会员卡 关联关系查询
     *
     * @param action
     */
    public void getCardInfoTelatendess(CardTelatendessAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        // Goes through the callback-based Requests helper instead of an Rx chain, so this call is
        // not bound to the activity lifecycle, and the thread its callbacks run on depends on
        // Requests.
        Requests.getAsync(String.format(Constants.URL_GET_CARD_RELATEDNESS), params, new Callback<CardTelatendessBean>() {
            @Override
            public void error(Exception e) {
                action.fail("");
            }

            @Override
            public void ok(CardTelatendessBean response) {
                if (response.getSuccess()) action.ok(response);
                else action.fail(response.getMessage());
            }
        });
    }


    public interface IntegralAction {
        void ok(int score);

        void fail(String message);
    }

    /**
     * ok hands back the category list used for the query together with the product count and
     * product list.
     */
    public interface IntegralProductTypeAction {
        void ok(List<IntegralProductCatelogBean> catelogs, int count, List<IntegralProductBean> integralProductList);

        void fail(String message);
    }

    public interface IntegralProductAction {
        void ok(int count, List<IntegralProductBean> integralProductList);

        void fail(String message);
    }


    /**
     * Receives the expiring amount and its time; this interface has no failure method.
     */
    public interface ExpiringScoreAction {
        void ok(int expired, long time);
    }

    public interface CardTelatendessAction {
        void ok(CardTelatendessBean response);

        void fail(String message);
    }
}
