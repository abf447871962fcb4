package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.FeedbackListBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * The user's feedback threads, newest first, a page at a time, and new feedback. Callbacks run on
 * the main thread.
 */
public class FeedbackListController extends BaseController {

    /** Threads per page. */
    private static final int PAGE_SIZE = 20;

    /** The page last asked for; pages count from 1. */
    private int pageNum = 1;

    public FeedbackListController(BaseActivity context) {
        super(context);
    }

    /**
     * @param more true for the page after the last one loaded, false for the first page
     */
    public void getFeedbackList(boolean more, final FeedbackListAction action) {
        final int page = more ? pageNum + 1 : 1;
        String url = String.format(Constants.URL_FEEDBACK_LIST, User.getUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + PAGE_SIZE);
        Requests.getAsync(url, params, new Callback<Response<FeedbackListBean>>() {
            @Override
            public void ok(Response<FeedbackListBean> response) {
                if ("0000".equals(response.getCode()) && response.getData() != null) {
                    pageNum = page;
                    handler.post(() -> action.ok(response.getData()));
                } else {
                    showError(response.getMessage());
                    handler.post(action::fail);
                }
            }

            @Override
            public void error(Exception e) {
                showError(null);
                handler.post(action::fail);
            }
        });
    }

    /**
     * Opens a new feedback thread of the given type.
     */
    public void createFeedback(String feedbackType, String content, final CreateFeedbackAction action) {
        showLoading();
        String url = String.format(Constants.URL_FEEDBACK_CREATE, User.getUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("feedbackType", feedbackType);
        params.put("content", content);
        params.put("channel", Constants2.CHANNEL);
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

    public interface FeedbackListAction {
        void ok(FeedbackListBean data);

        void fail();
    }

    public interface CreateFeedbackAction {
        void ok();
    }
}
