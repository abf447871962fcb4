package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.FeedbackListBean;
import zenvoza.cloudpick.model.PersonalInfoBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.model.UserFaceBean;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Mine tab: profile, feedback threads (for the unread count), registered faces and signing out.
 * Callbacks run on the main thread; the actions without fail() hear nothing on failure.
 */
public class UserCenterController extends BaseController {

    public UserCenterController(BaseActivity context) {
        super(context);
    }

    public void getUserInfo(final UserInfoAction action) {
        String url = String.format(Constants.URL_USER_INFO, User.getUser().getUserId());
        Requests.getAsync(url, null, new Callback<Response<PersonalInfoBean>>() {
            @Override
            public void ok(Response<PersonalInfoBean> response) {
                if ("0000".equals(response.getCode()) && response.getData() != null)
                    handler.post(() -> action.ok(response.getData()));
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * The user's feedback threads, each with its count of unread replies.
     */
    public void getFeedbackList(boolean showLoading, final FeedbackListAction action) {
        if (showLoading)
            showLoading();
        String url = String.format(Constants.URL_FEEDBACK_LIST, User.getUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        Requests.getAsync(url, params, new Callback<Response<FeedbackListBean>>() {
            @Override
            public void ok(Response<FeedbackListBean> response) {
                hideLoading();
                if ("0000".equals(response.getCode()) && response.getData() != null)
                    handler.post(() -> action.ok(response.getData()));
                else
                    handler.post(action::fail);
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(action::fail);
            }
        });
    }

    /**
     * The faces the user has registered (an empty list when none).
     */
    public void getUserFace(final FaceAction action) {
        showLoading();
        String url = String.format(Constants.URL_USER_FACE, User.getUser().getUserId());
        Requests.getAsync(url, null, new Callback<UserFaceBean>() {
            @Override
            public void ok(UserFaceBean bean) {
                hideLoading();
                // A reply without a face list is a failure; no faces is an empty list.
                if (bean.getData() != null)
                    handler.post(() -> action.ok(bean));
                else
                    showError(null);
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showError(null);
            }
        });
    }

    /**
     * Tells the server the session ends and forgets the user on this device. The caller does not
     * wait for the server.
     */
    public void signout() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        Requests.postAsync(Constants.URL_SIGN_OUT, params, new Callback<Response>() {
            @Override
            public void ok(Response response) {
            }

            @Override
            public void error(Exception e) {
            }
        });
        User.clearUser();
        // The cached face flag belongs to the user who leaves.
        AppData.getAppData().put("has_face", false);
    }

    public interface UserInfoAction {
        void ok(PersonalInfoBean user);
    }

    public interface FeedbackListAction {
        void ok(FeedbackListBean list);

        void fail();
    }

    public interface FaceAction {
        void ok(UserFaceBean bean);
    }
}
