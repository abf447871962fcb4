package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.FeedbackDetailBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * One feedback thread: its replies, the user's reply, and the user's rating, which closes it. The
 * rating goes to the thread last loaded or replied to. Callbacks run on the main thread; a refusal
 * shows the server's message.
 */
public class FeedbackDetailController extends BaseController {

    private String feedbackId;

    public FeedbackDetailController(BaseActivity context) {
        super(context);
    }

    public void feedbackDetail(boolean showLoading, String feedbackId, final FeedbackDetailAction action) {
        this.feedbackId = feedbackId;
        if (showLoading)
            showLoading();
        String url = String.format(Constants.URL_FEEDBACK_DETAIL, feedbackId);
        Requests.getAsync(url, null, new Callback<Response<FeedbackDetailBean>>() {
            @Override
            public void ok(Response<FeedbackDetailBean> response) {
                hideLoading();
                if ("0000".equals(response.getCode()) && response.getData() != null) {
                    handler.post(() -> action.ok(response.getData()));
                } else {
                    showError(response.getMessage());
                    handler.post(action::fail);
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
                handler.post(action::fail);
            }
        });
    }

    /**
     * Adds the user's reply to the thread.
     */
    public void feedback(String feedbackId, String content, final FeedbackReplyAction action) {
        this.feedbackId = feedbackId;
        showLoading();
        String url = String.format(Constants.URL_FEEDBACK_REPLY, feedbackId);
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("content", content);
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void ok(Response response) {
                hideLoading();
                if ("0000".equals(response.getCode())) {
                    handler.post(action::ok);
                } else {
                    showError(response.getMessage());
                    handler.post(action::fail);
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
                handler.post(action::fail);
            }
        });
    }

    /**
     * Rates the answer to the thread (score and an optional comment); this closes the thread.
     */
    public void evaluate(int score, String content, final EvaluateAction action) {
        showLoading();
        String url = String.format(Constants.URL_FEEDBACK_EVALUATE, feedbackId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("score", score);
        params.put("content", content);
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void ok(Response response) {
                hideLoading();
                if ("0000".equals(response.getCode()))
                    handler.post(action::ok);
                else
                    showError(response.getMessage());
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
            }
        });
    }

    public interface FeedbackDetailAction {
        void ok(FeedbackDetailBean data);

        void fail();
    }

    public interface FeedbackReplyAction {
        void ok();

        void fail();
    }

    public interface EvaluateAction {
        void ok();
    }
}
