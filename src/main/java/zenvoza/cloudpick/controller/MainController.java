/*
 * Loads remote configuration and checks whether the current user has payment-type sign records,
 * using asynchronous requests whose callbacks report back. The config image host is stored in
 * AppData under "img", and the payment check shows a loading indicator around the request and
 * reduces the result to ok or fail on the supplied action.
 */
package zenvoza.cloudpick.controller;

import java.util.ArrayList;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BaseAction;
import zenvoza.cloudpick.model.ConfigBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.model.UnReadRedBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

public class MainController extends BaseController {

    public MainController(BaseActivity mContext) {
        super(mContext);
    }

    public void initConfig() {
        Requests.getAsync(Constants.URL_CFG, null, new Callback<ConfigBean>() {
            @Override
            public void ok(ConfigBean response) {
                // The image host is stored only when the response code matches "0000"; any other
                // code leaves AppData untouched.
                if ("0000".equalsIgnoreCase(response.getCode())) {
                    AppData.getAppData().put("img", response.getCloudCfgList().getImgHost());
                }
            }

            @Override
            public void error(Exception e) {

            }
        });

    }

    public void getPayType(BaseAction action) {
        showLoading();
        // The user id is formatted into the list URL, so a current user must exist before this is
        // called.
        Requests.getAsync(String.format(Constants.URL_DUT_LIST, User.getUser().getUserId()), null, new Callback<Response<ArrayList<ThirdTypeSignInfo>>>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                action.fail("");
            }

            @Override
            public void ok(Response<ArrayList<ThirdTypeSignInfo>> arrayListResponse) {
                // The loading indicator is hidden before the outcome is dispatched in both the
                // success and error callbacks.
                hideLoading();
                if (!"0000".equals(arrayListResponse.getCode())) {
                    action.fail("");
                } else {
                    // A successful response with a null or empty list still counts as failure, so
                    // ok means at least one record exists.
                    if (arrayListResponse.getData() != null && arrayListResponse.getData().size() > 0) {
                        action.ok();
                    } else {
                        action.fail("");
                    }
                }
            }
        });
    }

    public interface UnReadRedAction {
        void onSuccess(UnReadRedBean bean);
    }

    public void unRegisterJpush(String clientId) {
    }
}
