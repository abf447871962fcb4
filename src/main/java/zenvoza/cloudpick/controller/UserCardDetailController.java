/*
 * Loads one page of a card's transaction flow from the server and hands the parsed CardFlowBean to
 * a CardFlowAction on the shared handler. No loading indicator is shown or hidden.
 */
package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.CardFlowBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;

public class UserCardDetailController extends BaseController {
    public UserCardDetailController(BaseActivity context) {
        super(context);
    }

    /**
     * loadMore is not read here. The caller decides whether the returned page is appended or
     * replaces the list.
     */
    public void flow(String cardId, int pageNum, boolean loadMore, CardFlowAction cardFlowAction) {
        String url = Constants.URL_CARD_FLOW;
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        // Both parameters are sent as strings, so pageNum is converted before the query is built.
        params.put("pageNum", String.valueOf(pageNum));
        Requests.getAsync(url, params, new Callback<CardFlowBean>() {
            @Override
            public void error(Exception e) {
                showMessage(R.string.network_error);
                handler.post(() -> cardFlowAction.fail());
            }

            @Override
            public void ok(CardFlowBean data) {
                if ("0000".equals(data.getCode()))
                    handler.post(() -> cardFlowAction.ok(data));
                else {
                    showMessage(data.getMessage());
                    handler.post(() -> cardFlowAction.fail());
                }
            }
        });
    }


    public interface CardFlowAction {
        void ok(CardFlowBean data);

        void fail();
    }
}
