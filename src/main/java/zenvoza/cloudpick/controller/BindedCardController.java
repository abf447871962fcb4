/*
 * Manages the current user's signed payment cards: fetching the sign list, starting a pay-sign
 * binding, unsigning a third-party type and switching the default pay type. getCard runs a
 * blocking Requests.get on a ThreadUtil worker, while the other three methods rely on
 * Requests.postAsync callbacks. Listener calls always go through the shared handler. Success means
 * response code "0000", compared case-insensitively for unbind and the default pay type, and
 * non-success codes show the server message via showError.
 */
package zenvoza.cloudpick.controller;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.PayBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.ThreadUtil;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

public class BindedCardController extends BaseController {

    public BindedCardController(BaseActivity context) {
        super(context);
    }

    /**
     * 获取绑定的银行卡信息，只返回已签约的卡
     */
    public void getCard(boolean showLoading, final GetCardsAction action) {
        if (showLoading) showLoading();

        // The synchronous get blocks, so it runs on the ThreadUtil executor. The URL is
        // URL_DUT_LIST formatted with the user id, and the TypeToken lets the generic list of
        // ThirdTypeSignInfo be deserialized.
        ThreadUtil.getInstance().execute(() -> {
            try {
                Response response = Requests.get(String.format(Constants.URL_DUT_LIST, User.getUser().getUserId()),
                        null, new TypeToken<Response<ArrayList<ThirdTypeSignInfo>>>() {
                        }.getType());

                // Loading is hidden before the code check, so it clears on both the success and
                // the failure code paths.
                hideLoading();

                if ("0000".equals(response.getCode())) {
                    final ArrayList<ThirdTypeSignInfo> cardInfo = (ArrayList<ThirdTypeSignInfo>) response.getData();
                    // A null or empty list is reported to ok as an empty list, not as a failure.
                    if (null != cardInfo && cardInfo.size() > 0) {

                        // Only entries whose isSigned() is true are kept. For example, three
                        // entries with one signed yield a one-element list, and none signed yields
                        // an empty list.
                        final ArrayList<ThirdTypeSignInfo> bindedCard = new ArrayList<>();
                        for (ThirdTypeSignInfo info : cardInfo) {
                            if (info.isSigned()) {
                                bindedCard.add(info);
                            }
                        }
                        handler.post(() -> action.ok(bindedCard));
                    } else {
                        handler.post(() -> action.ok(new ArrayList<>()));
                    }
                } else {
                    showError(response.getMessage());
                    handler.post(() -> action.fail());
                }
            } catch (Exception e) {
                // Any exception, including the NullPointerException from a null response, is
                // reported as network_error followed by fail.
                hideLoading();
                showError(R.string.network_error);
                handler.post(() -> action.fail());
                e.printStackTrace();
            }
        });
    }

    /**
     * 绑定银行卡
     * <pre>
     * 参数：
     *      userId           : 用户ID
     * 响应：
     *      code             : 响应code，0000 成功
     * </pre>
     */
    public void bindCard(boolean showLoading, final BindCardAction action) {
        if (showLoading) showLoading();

        Map<String, String> params = new HashMap<>(2);

        // Unlike the binding in BindCardController, only userId is sent, with no payType or
        // terminal channel.
        params.put("userId", User.getUser().getUserId());

        Requests.postAsync(Constants.URL_PAY_SIGN, params, new Callback<PayBean>() {
            @Override
            public void error(final Exception e) {
                hideLoading();
                handler.post(() -> action.fail());
                showError(R.string.network_error);
            }

            @Override
            public void ok(final PayBean response) {
                hideLoading();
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

        // The body carries the configured channel, the user id and the third-party type to unsign.
        params.put("terminalChannel", Constants2.CHANNEL);
        params.put("userId", User.getUser().getUserId());
        params.put("thirdType", thirdType);

        showLoading();

        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
            }

            @Override
            public void ok(Response response) {
                // hideLoading runs only in the error and non-success branches; a success posts
                // only UnbindAction.ok. That interface has no fail, so failures surface only as
                // shown errors.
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
    public void changeDefaultPayType(String payType, final SetDefaultPayTypeAction action) {

        final String url = Constants.URL_DEFAULT_PAYTYPE;

        final Map<String, String> params = new HashMap<>();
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
            public void ok(final Response response) {
                // Loading clears before the check, for both outcomes. A non-success code shows the
                // message but never reaches the listener.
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
     * ok receives only signed cards, possibly an empty list. fail covers a non-success code and
     * any exception.
     */
    public interface GetCardsAction {
        void ok(ArrayList<ThirdTypeSignInfo> cards);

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
