/*
 * Fetches the logged-in user's cards and switches a card's status on or off. Both calls build
 * their URL by formatting the user id from User.getUser() into a constant template. They hide the
 * loading indicator when the response arrives and report through callbacks posted on the shared
 * handler. On errors the user sees either the network-error string or the server message, followed
 * by fail().
 */
package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.CardStatusBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.model.UserCardBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;

public class UserCardController extends BaseController {
    public UserCardController(BaseActivity context) {
        super(context);
    }

    /**
     * With showProgress false no indicator is shown, but hideLoading still runs on completion.
     */
    public void getCards(boolean showProgress, UserCardAction userCardAction) {
        String url = String.format(Constants.URL_USER_CARDS, User.getUser().getUserId());
        if (showProgress)
            showLoading();
        Requests.getAsync(url, null, new Callback<UserCardBean>() {
            @Override
            public void error(Exception e) {
                // Transport errors show the generic network-error string resource, not the
                // exception text.
                showMessage(R.string.network_error);
                hideLoading();
                handler.post(() -> userCardAction.fail());
            }

            @Override
            public void ok(UserCardBean data) {
                hideLoading();
                // Success requires exactly "0000". Any other code shows the server message and
                // then calls fail().
                if ("0000".equals(data.getCode()))
                    handler.post(() -> userCardAction.ok(data));
                else {
                    showMessage(data.getMessage());
                    handler.post(() -> userCardAction.fail());
                }
            }
        });

    }

    /**
     * The URL carries the user id, and the body carries cardId and the integer status. The meaning
     * of each status value is decided by the server.
     */
    public void cardOnOff(String cardId, int status, CardStatusAction cardStatusAction) {
        String url = String.format(Constants.URL_CARD_ON_OFF, User.getUser().getUserId());
        Map<String, Object> param = new HashMap<>();
        param.put("cardId", cardId);
        param.put("status", status);
        showLoading();
        Requests.postAsync(url, param, new Callback<CardStatusBean>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                showMessage(R.string.network_error);
                handler.post(() -> cardStatusAction.fail());
            }

            @Override
            public void ok(CardStatusBean data) {
                hideLoading();
                // Same rule as getCards: only "0000" is success, and anything else shows the
                // server message and then calls fail().
                if ("0000".equals(data.getCode()))
                    handler.post(() -> cardStatusAction.ok(data));
                else {
                    showMessage(data.getMessage());
                    handler.post(() -> cardStatusAction.fail());
                }
            }
        });
    }

    public interface UserCardAction {
        void ok(UserCardBean data);

        void fail();
    }

    public interface CardStatusAction {
        void ok(CardStatusBean data);

        void fail();
    }
}
