package zenvoza.cloudpick.controller;

import com.google.gson.Gson;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.GoodsListBean;
import zenvoza.cloudpick.model.GoodsTypeBean;
import zenvoza.cloudpick.model.StoreBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Goods browser: the stores, the goods types of a store, and the goods of one type. Callbacks run
 * on the main thread; a refusal shows the server's message, a failed request the network error.
 */
public class GoodsListController extends BaseController {

    public GoodsListController(BaseActivity context) {
        super(context);
    }

    public void getStores(final StoreAction action) {
        load(Constants.URL_GOODS_STORES, StoreBean.class, new Reply<StoreBean>() {
            @Override
            public void ok(StoreBean bean) {
                action.ok(bean);
            }

            @Override
            public void fail() {
                action.fail();
            }
        });
    }

    public void getGoodsTypes(String storeId, final GoodsTypeAction action) {
        load(String.format(Constants.URL_GOODS_TYPES, storeId), GoodsTypeBean.class, new Reply<GoodsTypeBean>() {
            @Override
            public void ok(GoodsTypeBean bean) {
                action.ok(bean);
            }

            @Override
            public void fail() {
                action.fail();
            }
        });
    }

    public void getGoodsList(String storeId, GoodsTypeBean.TypeListBean type, final GoodsListAction action) {
        String url = String.format(Constants.URL_GOODS_LIST, storeId, type.getTypeId());
        load(url, GoodsListBean.class, new Reply<GoodsListBean>() {
            @Override
            public void ok(GoodsListBean bean) {
                action.ok(bean);
            }

            @Override
            public void fail() {
                action.fail();
            }
        });
    }

    /** GET url; a "0000" reply is read whole as cls. */
    private <T> void load(String url, final Class<T> cls, final Reply<T> reply) {
        showLoading();
        Requests.getAsync(url, null, new Callback<Response>() {
            @Override
            public void ok(Response response) {
                hideLoading();
                if ("0000".equals(response.getCode())) {
                    T bean = new Gson().fromJson(response.getResult(), cls);
                    handler.post(() -> reply.ok(bean));
                } else {
                    showError(response.getMessage());
                    handler.post(reply::fail);
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
                handler.post(reply::fail);
            }
        });
    }

    private interface Reply<T> {
        void ok(T bean);

        void fail();
    }

    public interface StoreAction {
        void ok(StoreBean bean);

        void fail();
    }

    public interface GoodsTypeAction {
        void ok(GoodsTypeBean bean);

        void fail();
    }

    public interface GoodsListAction {
        void ok(GoodsListBean bean);

        void fail();
    }
}
