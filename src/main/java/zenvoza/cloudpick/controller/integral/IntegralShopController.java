/*
 * Fetches the user's point balance, point-product categories, pages of point products and
 * soon-to-expire points, and posts point exchanges, each as an RxJava request through the shared
 * Dao singleton. Every request adds the channel parameter, ties its subscription to the host
 * activity's lifecycle and delivers results on the Android main thread. A response code of "0000"
 * counts as success and goes to the caller's ok callback, while any other code or a thrown error
 * goes to fail with a message. getIntegralProductType chains two requests: first the category
 * list, then the product page for one chosen category. The product and exchange calls are wrapped
 * in BaseController's loading indicator.
 */
package zenvoza.cloudpick.controller.integral;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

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

public class IntegralShopController extends BaseController {


    public IntegralShopController(BaseActivity context) {
        super(context);
    }


    /**
     * Reads the point balance without a loading indicator. On success getScore() goes to ok;
     * otherwise the server message or the throwable's message goes to fail.
     */
    public void getIntegral(IntegralAction action){
        Map<String,String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);

        String url = Constants.URL_USER_INTEGRAL;
        Dao.getInstance().get(url, params, IntegralRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integralRequest -> {
                    if (integralRequest.getCode().equals("0000")) {
                        action.ok(integralRequest.getScore());
                    } else {
                        action.fail(integralRequest.getMessage());
                    }
                }, throwable -> {
                    action.fail(throwable.getMessage());
                });
    }

    /**
     * Loads all categories, then the products of the category at index type in the returned list.
     * Example: type 1 with a returned list [A, B, C] requests products for B's catelogId. params
     * supplies only the optional minScore and maxScore filters, which are copied into fullParams,
     * so the caller's map is not modified.
     */
    public void getIntegralProductType(int type, Map<String,String> params, IntegralProductTypeAction action) {
        showLoading();
        // Filled inside the first stage and read again in the final ok callback, so it lives
        // outside the chain and is cleared before being refilled.
        final List<IntegralProductCatelogBean> catelogList = new ArrayList<>();
        // The same map is sent to the category request with only channel, then gains the filters
        // and category and is reused for the product request.
        final Map<String,String> fullParams = new HashMap<>();
        fullParams.put("channel", Constants2.CHANNEL);
        Dao.getInstance().get(Constants.URL_INTEGRAL_CATEGORY, fullParams, IntegralProductCatelogRequest.class)
                .flatMap((Function<IntegralProductCatelogRequest, ObservableSource<IntegralProductRequest>>) integralProductCatelogRequest -> {

                    catelogList.clear();
                    catelogList.addAll(integralProductCatelogRequest.getList());


                    if(params.containsKey("minScore")){
                        fullParams.put("minScore", params.get("minScore"));
                    }

                    if(params.containsKey("maxScore")){
                        fullParams.put("maxScore", params.get("maxScore"));
                    }

                    // With an empty category list no catelogId is sent, so the product request
                    // runs without a category filter.
                    if(catelogList.size() > 0) {
                        fullParams.put("catelogId", catelogList.get(type).getCatelogId());
                    }
                    // Both product-list methods send separated=false.
                    fullParams.put("separated","false");

                    return Dao.getInstance().get(Constants.URL_INTEGRAL_PROGRAMME, fullParams, IntegralProductRequest.class);
                }).compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralProductRequest>() {
                    @Override
                    public void accept(IntegralProductRequest request) throws Exception {
                        // Called on both the data path and the error path, so the indicator
                        // started by showLoading is cleared either way.
                        hideLoading();
                        if(request.getCode().equals("0000")){
                            // Categories from the first request are delivered together with the
                            // count and products from the second.
                            action.ok(catelogList,request.getCount(),request.getProductList());
                        }else{
                            action.fail(request.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        action.fail(throwable.getMessage());
                    }
                });
    }


    /**
     * Unlike getIntegralProductType, this writes channel and separated straight into the caller's
     * params map, so the caller sees those keys afterwards. show only decides whether showLoading
     * runs; hideLoading is called in both outcomes regardless.
     */
    public void getIntegralProductList(boolean show,Map<String,String> params, final IntegralProductAction action){
        if(show) {
            showLoading();
        }
        params.put("channel", Constants2.CHANNEL);
        params.put("separated","false");
        Dao.getInstance().get(Constants.URL_INTEGRAL_PROGRAMME,params, IntegralProductRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralProductRequest>() {
                    @Override
                    public void accept(IntegralProductRequest request) throws Exception {
                        hideLoading();
                        if(request.getCode().equals("0000")){
                            action.ok(request.getCount(),request.getProductList());
                        }else{
                            action.fail(request.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        action.fail(throwable.getMessage());
                    }
                });
    }

    /**
     * Posts an exchange of one product for points. The reply is only checked for the success code,
     * and ok carries no data.
     */
    public void exchangeIntegralProduct(String productId,BaseAction action){
        showLoading();
        Map<String,String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("productId",productId);
        Dao.getInstance().post(Constants.URL_INTEGRAL_EXCHANGE, params, Response.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.getCode().equals("0000")) {
                        action.ok();
                    } else {
                        action.fail(response.getMessage());
                    }
                }, throwable -> {
                    hideLoading();
                    action.fail(throwable.getMessage());
                });
    }


    /**
     * Fetches how many points expire and when. Only a successful bean reaches the action: an
     * unsuccessful bean or a network error produces no callback, which matches ExpiringScoreAction
     * having no fail method.
     */
    public void getExpiringScore(ExpiringScoreAction action){
        Map<String,String> fullParams = new HashMap<>();
        fullParams.put("channel", Constants2.CHANNEL);
        Dao.getInstance().get(Constants.URL_Expiring_Score, fullParams, ExpiringScoreBean.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExpiringScoreBean>() {
                    @Override
                    public void accept(ExpiringScoreBean expiringScoreBean) throws Exception {
                        if(expiringScoreBean.isSuccess()){
                            action.ok(expiringScoreBean.getExpireScore(),expiringScoreBean.getExpireScoreTime());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Callback for getIntegralProductType: categories, total count and one page of products.
     */
    public interface IntegralProductTypeAction{
        void ok(List<IntegralProductCatelogBean> list,int count, List<IntegralProductBean> pList);
        void fail(String error);
    }
    /**
     * Callback for getIntegralProductList: total count and one page of products.
     */
    public interface IntegralProductAction{
        void ok(int count, List<IntegralProductBean> pList);
        void fail(String error);
    }

    /**
     * Callback for getIntegral: the point balance.
     */
    public interface IntegralAction{
        void ok(int score);
        void fail(String error);
    }
    public interface ExpiringScoreAction{
        /**
         *
         * @param expireScore 过期积分
         * @param expireScoreTime 过期时间
         */
        void ok(int expireScore,long expireScoreTime);

    }

}
