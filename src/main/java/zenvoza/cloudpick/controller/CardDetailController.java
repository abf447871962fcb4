/*
 * Card-detail operations for the current user: unsigning a third-party pay type and changing the
 * default pay type, each posted with Requests.postAsync. Success means response code "0000",
 * compared case-insensitively, and listeners run through the shared handler. changeDefaultPayType
 * reports only success, while changeDefaultPayTypeOrFail also passes a non-success code to fail.
 */
package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.PayBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

public class CardDetailController extends BaseController {

    public CardDetailController(BaseActivity context) {
        super(context);
    }

    public void netsUnbind() {
    }

    /**
     * 解绑当前银行卡
     *
     * <pre>
     * 参数：
     *      thirdType        : 第三方类型
     *      terminalChannel  : 终端渠道
     *
     * 响应：
     *      code             : 响应code，0000 成功
     * </pre>
     */
    public void unbind(final String thirdType, final UnbindAction action) {
        final String url = Constants.URL_DUT_UNSIGN;

        final Map<String, String> params = new HashMap<>(3);
        // Sends the user id, the third-party type to unsign and the configured channel.
        params.put("userId", User.getUser().getUserId());
        params.put("thirdType", thirdType);
        params.put("terminalChannel", Constants2.CHANNEL);
        showLoading();

        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
            }

            @Override
            public void ok(Response response) {
                // hideLoading runs only in the error and non-success branches, so a success posts
                // UnbindAction.ok without it. That interface has no fail, so failures show only as
                // errors.
                if ("0000".equalsIgnoreCase(response.getCode()))
                    handler.post(() -> action.ok());
                else {
                    hideLoading();
                    showError(response.getMessage());
                }
            }
        });
        params.put("", "");
    }

    /**
     * 修改默认支付方式
     */
    public void changeDefaultPayType(String payType, SetDefaultPayTypeAction action) {
        String url = Constants.URL_DEFAULT_PAYTYPE;
        // The request matches changeDefaultPayTypeOrFail; the two differ only in whether a
        // non-success code reaches the listener.
        Map<String, String> params = new HashMap<>();
        params.put("payType", payType);
        params.put("userId", User.getUser().getUserId());

        showLoading();

        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                showError(null);
                hideLoading();
            }

            @Override
            public void ok(Response response) {
                // Loading clears before the check, for both codes. A non-success code shows the
                // message, and the listener is not called.
                hideLoading();
                if ("0000".equalsIgnoreCase(response.getCode()))
                    handler.post(() -> action.ok());
                else {
                    showError(response.getMessage());
                }
            }
        });

    }

    /**
     * 修改默认支付方式，失败时回调fail
     */
    public void changeDefaultPayTypeOrFail(String payType, DefaultPayTypeAction action) {
        String url = Constants.URL_DEFAULT_PAYTYPE;
        Map<String, String> params = new HashMap<>();
        params.put("payType", payType);
        params.put("userId", User.getUser().getUserId());
        showLoading();
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                // A transport error shows an error and hides loading but does not call fail; only
                // a non-"0000" response reaches fail.
                showError(null);
                hideLoading();
            }

            @Override
            public void ok(Response response) {
                hideLoading();
                if ("0000".equalsIgnoreCase(response.getCode())) {
                    handler.post(() -> action.ok());
                } else {
                    showError(response.getMessage());
                    // fail goes through handler like ok: callers touch views in it.
                    handler.post(() -> action.fail());
                }
            }
        });

    }

    /**
     * 设置默认银行卡的接口
     */
    public interface DefaultPayTypeAction {
        void ok();

        void fail();
    }


    public interface BindCardAction {
        void ok(PayBean response);

        void fail();
    }


    public interface UnbindAction {
        void ok();
    }


    /**
     * 设置默认银行action
     */
    public interface SetDefaultPayTypeAction {
        void ok();
    }


}
