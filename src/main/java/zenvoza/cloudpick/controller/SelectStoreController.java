/*
 * Controllers for face binding to stores. getShops asks the server for the stores available for
 * face binding and passes the parsed list to a ShopAction. bindFace submits a bind request, then
 * polls the result endpoint until the server reports success or failure, or until the polling
 * budget runs out. Both methods report through callbacks posted on the shared handler from
 * BaseController. A "0000" code is treated as server-side success throughout.
 */
package zenvoza.cloudpick.controller;

import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.BindFaceBean;
import zenvoza.cloudpick.model.BindFaceResultBean;
import zenvoza.cloudpick.model.FaceStoreListBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.LoadTools;
import zenvoza.cloudpick.utils.ThreadUtil;
import zenvoza.cloudpick.utils.enums.BindFaceResultEnum;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;

public class SelectStoreController extends BaseController {
    public SelectStoreController(BaseActivity context) {
        super(context);
    }

    public void getShops(ShopAction shopAction) {
        showLoading();
        // The loading indicator is hidden on both paths before any callback is posted.
        Requests.getAsync(Constants.URL_FACE_STORE, null, new Callback<FaceStoreListBean>() {
            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> shopAction.fail());
            }

            @Override
            public void ok(FaceStoreListBean data) {
                hideLoading();
                // On a non-"0000" code only the server message is shown. Neither ok nor fail is
                // called in that case.
                if ("0000".equals(data.getCode()))
                    handler.post(() -> shopAction.ok(data));
                else
                    showMessage(data.getMessage());
            }
        });
    }
//绑定门店
    public void bindFace(String faceId, String fileName, List<String> storeIds, FaceDetailController.BindFaceAction shopAction) {

        // Copied into final locals so the worker lambda below can capture them. storeIds goes into
        // the body as a list, not a joined string.
        final String url = Constants.URL_FACE_BIND;
        final String resultUrl = Constants.URL_FACE_BIND_RESULT;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("faceId", faceId);
        params.put("fileName", fileName);
        params.put("storeIds", storeIds);

        // The blocking Requests.post/get calls and the five-second sleeps all run inside this
        // ThreadUtil task, not on the caller.
        ThreadUtil.getInstance().execute(() -> {
            try {
                BindFaceBean mBindFaceBean = Requests.post(url, params, BindFaceBean.class);
                // Only a "0000" bind response yields an applyId worth polling. Any other code
                // takes the FAIL branch at the bottom.
                if ("0000".equalsIgnoreCase(mBindFaceBean.getCode())) {
                    long startTime = System.currentTimeMillis();
                    // There are at most five polls, each preceded by a 5 s sleep. Poll 1 happens
                    // at about 5 s and poll 5 at about 25 s, plus request time. If no final status
                    // arrives, the loop exits into the BINDING report below.
                    for (int j = 0; j < 5; j++) {
                        SystemClock.sleep(5 * 1000);
                        Map<String, Object> param = new HashMap<>();
                        param.put("applyId", mBindFaceBean.getApplyId());
                        BindFaceResultBean resultBean = Requests.get(resultUrl, param, BindFaceResultBean.class);
                        if ("0000".equalsIgnoreCase(resultBean.getCode())) {
                            // A SUCCESS or FAIL status ends the task with return, so the BINDING
                            // report after the loop never runs for it.
                            if (BindFaceResultEnum.SUCCESS.getStatus().equalsIgnoreCase(resultBean.getStatus())) {
                                handler.post(() -> shopAction.ok(BindFaceResultEnum.SUCCESS));
                                return;
                            } else if (BindFaceResultEnum.FAIL.getStatus().equals(resultBean.getStatus())) {
                                showError(resultBean.getResult());
                                handler.post(() -> shopAction.ok(BindFaceResultEnum.FAIL));
                                return;
                            } else if (BindFaceResultEnum.BINDING.getStatus().equalsIgnoreCase(resultBean.getStatus())) {
                                //超过30秒提示绑定中
                                if (System.currentTimeMillis() - startTime > 30000) {
                                    // A BINDING status after more than 30 s, measured from before
                                    // the first sleep, ends polling early. With five 5 s sleeps
                                    // this needs over 5 s of total request time. Otherwise BINDING
                                    // just lets the loop continue.
                                    handler.post(() -> shopAction.ok(BindFaceResultEnum.BINDING));
                                    return;
                                }
                            }

                        } else {
                            // A non-"0000" poll response shows the message and hides the LoadTools
                            // loader, but polling continues with the next iteration.
                            showError(resultBean.getMessage());
                            handler.post(() -> LoadTools.Companion.getINSTANCE().hide());
                        }
                    }
                    // Reached when the polls run out. The outcome is
                    // reported as BINDING.
                    handler.post(() -> shopAction.ok(BindFaceResultEnum.BINDING));

                } else {
                    // FAIL is posted before the error text is shown.
                    handler.post(() -> shopAction.ok(BindFaceResultEnum.FAIL));
                    showError(mBindFaceBean.getMessage());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A network failure on either the bind request or a poll is reported as BINDING,
                // not FAIL.
                handler.post(() -> shopAction.ok(BindFaceResultEnum.BINDING));
            }

        });
    }

    /**
     * Both callbacks are always posted through the controller's handler.
     */
    public interface ShopAction {
        void ok(FaceStoreListBean data);

        void fail();
    }

    public interface BindFaceAction {
        void ok();
    }

}
