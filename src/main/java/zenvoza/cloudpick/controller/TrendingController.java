package zenvoza.cloudpick.controller;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.PreferentialBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Trending screen: the goods on offer. Callbacks run on the main thread; fail gets the text to show
 * (the server's message, or the network error text).
 */
public class TrendingController extends BaseController {

    public TrendingController(BaseActivity context) {
        super(context);
    }

    public void getPreferentialGoods(final PreferentialAction action) {
        showLoading();
        Requests.getAsync(Constants.URL_TRENDING, null, new Callback<Response<ArrayList<PreferentialBean>>>() {
            @Override
            public void ok(Response<ArrayList<PreferentialBean>> response) {
                hideLoading();
                if ("0000".equals(response.getCode())) {
                    ArrayList<PreferentialBean> goods = response.getData();
                    handler.post(() -> action.ok(goods == null ? new ArrayList<>() : goods));
                } else {
                    handler.post(() -> action.fail(response.getMessage()));
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> action.fail(context.getString(R.string.network_error)));
            }
        });
    }

    public interface PreferentialAction {
        void ok(ArrayList<PreferentialBean> goods);

        void fail(String msg);
    }
}
