/*
 * Loads the store list shown in the app from the banner endpoint, using the store-list ad id and
 * the app channel. The response's result field is JSON whose "data" member holds an array of
 * StoreInfo.Info, which Gson parses. The outcome goes to a ShopAction via the shared handler.
 * Every failure path calls fail(), including a bad code, a transport error and a parse error.
 */
package zenvoza.cloudpick.controller;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.StoreInfo;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

public class ShopListController extends BaseController {
    public ShopListController(BaseActivity context) {
        super(context);
    }

    public void getShops(final ShopAction shopAction) {
        showLoading();
        // A LinkedHashMap keeps the two parameters in insertion order when the request is built.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cmsAdvId", Constants2.storelist_id);
        params.put("channel", Constants2.CHANNEL);
        Requests.postAsync(Constants.URL_BANNER, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> shopAction.fail());
            }

            @Override
            public void ok(Response response) {
                hideLoading();
                try {
                    // A non-"0000" code is reported as fail() without showing the server message.
                    if (!"0000".equals(response.getCode())) {
                        handler.post(() -> shopAction.fail());
                        return;
                    }
                    // Throws a JSONException if result is not JSON or lacks "data". The catch
                    // below turns that into fail().
                    String result = new JSONObject(response.getResult()).getString("data");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds StoreInfo.Info objects rather than maps.
                    ArrayList<StoreInfo.Info> storeInfos = new Gson().fromJson(result, new TypeToken<ArrayList<StoreInfo.Info>>() {
                    }.getType());
                    handler.post(() -> shopAction.ok(storeInfos));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(() -> shopAction.fail());
                }
            }
        });
    }

    /**
     * Also used by StoresListController.getShops.
     */
    public interface ShopAction {
        void ok(ArrayList<StoreInfo.Info> shops);

        void fail();
    }
}
