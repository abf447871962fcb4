package zenvoza.cloudpick.dot;

import android.text.TextUtils;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Shows the server's messages for a place in the app (opening the app, the personal centre) as a
 * dialog, each message once: the ids already shown are kept in AppData.
 */
public class MessageDotTool {

    public static final String SCENE_OPEN_APP = "OPEN_APP";
    public static final String SCENE_PERSON_CENTER = "PERSON_CENTER";

    private static final String KEY_SHOWN = "message_dot_shown";

    public static void showDialogOpenApp(BaseActivity activity) {
        showDialog(activity, SCENE_OPEN_APP);
    }

    public static void showDialogPersonCenter(BaseActivity activity) {
        showDialog(activity, SCENE_PERSON_CENTER);
    }

    private static void showDialog(BaseActivity activity, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("scene", scene);
        params.put("channel", Constants2.CHANNEL);
        Requests.getAsync(Constants.URL_DIALOG_MESSAGE, params, new Callback<Response<ArrayList<DotMessage>>>() {
            @Override
            public void ok(Response<ArrayList<DotMessage>> response) {
                if (!"0000".equals(response.getCode()) || response.getData() == null)
                    return;
                activity.getHandler().post(() -> {
                    if (!activity.isRunning())
                        return;
                    for (DotMessage message : response.getData()) {
                        if (message != null && !TextUtils.isEmpty(message.id) && markShown(message.id)) {
                            show(activity, message);
                            // One dialog at a time; the next one comes with the next call.
                            return;
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * Records the id as shown. Returns false if it had been shown already.
     */
    private static synchronized boolean markShown(String id) {
        String shown = AppData.getAppData().getAsString(KEY_SHOWN);
        Set<String> ids = new HashSet<>();
        if (!TextUtils.isEmpty(shown))
            ids.addAll(Arrays.asList(shown.split(",")));
        if (!ids.add(id))
            return false;
        AppData.getAppData().put(KEY_SHOWN, TextUtils.join(",", ids));
        return true;
    }

    private static void show(BaseActivity activity, DotMessage message) {
        if (!activity.isRunning())
            return;
        new XPopup.Builder(activity).asConfirm(message.title, message.content,
                activity.getString(R.string.cancel), activity.getString(R.string.ok), () -> {
                }, null, true).show();
    }

    /**
     * A message of the server: id, title and text.
     */
    public static class DotMessage {
        String id;
        String title;
        String content;
    }
}
