package zenvoza.cloudpick.controller;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.model.UserFaceBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * The user's registered faces: the list and deleting one. Callbacks run on the main thread; a
 * refusal shows the server's message.
 */
public class FaceListController extends BaseController {

    public FaceListController(BaseActivity context) {
        super(context);
    }

    /**
     * The faces with the stores each is bound to (an empty list when none).
     */
    public void getUserFace(boolean showDialog, final UserFaceAction action) {
        if (showDialog)
            showLoading();
        String url = String.format(Constants.URL_USER_FACE, User.getUser().getUserId());
        Requests.getAsync(url, null, new Callback<UserFaceBean>() {
            @Override
            public void ok(UserFaceBean bean) {
                hideLoading();
                if (bean.getData() != null) {
                    handler.post(() -> action.ok(bean));
                } else {
                    showError(null);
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
     * Deletes one face with its photo and its store bindings.
     */
    public void delFace(String resourceId, final DelFaceAction action) {
        String url = String.format(Constants.URL_FACE_DELETE, User.getUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("resourceId", resourceId);
        Requests.postAsync(url, params, new Callback<Response>() {
            @Override
            public void ok(Response response) {
                if ("0000".equals(response.getCode()))
                    handler.post(action::ok);
                else
                    showError(response.getMessage());
            }

            @Override
            public void error(Exception e) {
                showError(null);
            }
        });
    }

    public interface UserFaceAction {
        void ok(UserFaceBean faceBean);

        void fail();
    }

    public interface DelFaceAction {
        void ok();
    }
}
