/*
 * Performs the same store-list fetch as ShopListController. It posts the store-list ad id and
 * channel to the banner endpoint, extracts the "data" array from the result JSON and parses it
 * with Gson. Results are delivered through ShopListController.ShopAction, whose fail() takes no
 * message, rather than through the ShopAction declared here.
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

public class StoresListController extends BaseController {
    public StoresListController(BaseActivity context) {
        super(context);
    }

    /**
     * Takes ShopListController.ShopAction, so callers implement its no-argument fail().
     */
    public void getShops(final ShopListController.ShopAction shopAction) {
        showLoading();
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
                    // A non-"0000" code, a transport error and a JSON or Gson parse failure all
                    // end in the same fail() call.
                    if (!"0000".equals(response.getCode())) {
                        handler.post(() -> shopAction.fail());
                        return;
                    }
                    // Expects the result string to be a JSON object holding the store array under
                    // "data".
                    String result = new JSONObject(response.getResult()).getString("data");
                    ArrayList<StoreInfo.Info> storeInfos = new Gson().fromJson(result, new TypeToken<ArrayList<StoreInfo.Info>>() {
                    }.getType());
                    handler.post(() -> shopAction.ok(storeInfos));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failure inside the parsing, ends in fail().
                    handler.post(() -> shopAction.fail());
                }
            }
        });
    }

    /**
     * Its fail(String) differs from ShopListController.ShopAction's no-argument fail().
     */
    public interface ShopAction {
        void ok(ArrayList<StoreInfo.Info> shops);

        void fail(String message);
    }
}
