/*
 * Requests card-binding sessions from the pay-sign endpoint for the current user in two ways. The
 * plain request hands its PayBean result to BindCardAction. The Adyen request packs a JSON
 * extField and hands back an AdyenSessionResp. Both post asynchronously and treat only the code
 * "0000" as success. Listener calls are posted through the shared handler, while loading and error
 * display go through the BaseController helpers.
 */
package zenvoza.cloudpick.controller;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.AdyenSessionResp;
import zenvoza.cloudpick.model.ExtField;
import zenvoza.cloudpick.model.PayBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;

public class BindCardController extends BaseController {

    public BindCardController(BaseActivity context) {
        super(context);
    }

    /**
     * 绑定银行卡
     * <pre>
     * 参数：
     *      userId           : 用户ID
     *      payType          : 支付类型
     *      terminalChannel  : 终端渠道
     * 响应：
     *      code             : 响应code，0000 成功
     * </pre>
     */
    public void bindCard(boolean showLoading, final BindCardAction action) {
        if (showLoading) showLoading();

        // The request body carries userId, the PAY_TYPE code and terminal channel APP, all taken
        // when the call is made.
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", User.getUser().getUserId());
        params.put("payType", Constants2.PAY_TYPE.getCode());
        params.put("terminalChannel", "APP");


        Requests.postAsync(Constants.URL_PAY_SIGN, params, new Callback<PayBean>() {
            @Override
            public void error(final Exception e) {
                // On a transport failure the listener's fail runs on the handler thread, then a
                // generic network error is shown.
                hideLoading();
                handler.post(() -> action.fail());
                showError(R.string.network_error);
            }

            @Override
            public void ok(final PayBean response) {
                hideLoading();
                // The match here is exact and case-sensitive, unlike the Adyen path, which uses
                // equalsIgnoreCase. Any other code shows the server message and posts fail.
                if ("0000".equals(response.getCode())) {
                    handler.post(() -> action.ok(response));
                } else {
                    showError(response.getMessage());
                    handler.post(() -> action.fail());
                }
            }
        });
    }

    /**
     * adyen签约
     */
    public void bindCardAdyen(String token, final BindCardAdyenAction action) {
        Map<String, String> params = new HashMap<>(2);
        // extField fixes the channel, return URL, Singapore country code, en_SG locale and SGD
        // currency; only the token changes per call.
        ExtField extField = new ExtField();
        extField.channel = "Android";
        extField.returnUrl = "storeapp://app.example";
        extField.countryCode = "SG";
        extField.shopperLocale = "en_SG";
        extField.currency = "SGD";
        extField.token = token;
        // Gson turns extField into one string, so the server receives nested JSON inside a single
        // form parameter next to payType and userId.
        String gsonStr = new Gson().toJson(extField, ExtField.class);
        params.put("payType", Constants2.PAY_TYPE_ADYEN.getCode());
        params.put("userId", User.getUser().getUserId());
        params.put("extField", gsonStr);
        Requests.postAsync(Constants.URL_PAY_SIGN, params, new Callback<AdyenSessionResp>() {

            @Override
            public void error(Exception e) {
                // BindCardAdyenAction has no failure method, so on a transport error the caller
                // only sees the shown message and the printed stack trace.
                hideLoading();
                showError("network error");
                e.printStackTrace();
            }

            @Override
            public void ok(AdyenSessionResp result) {
                // On success hideLoading is not called here, and the listener receives the session
                // on the handler thread.
                if ("0000".equalsIgnoreCase(result.getCode()))
                    handler.post(() -> action.ok(result));
                else {
                    hideLoading();
                    showError(result.getMessage());
                }
            }
        });
    }

    /**
     * This is the listener for the Adyen path; only success reaches it.
     */
    public interface BindCardAdyenAction {
        void ok(AdyenSessionResp resp);
    }

    public interface BindCardAction {
        void ok(PayBean response);

        void fail();
    }
}
