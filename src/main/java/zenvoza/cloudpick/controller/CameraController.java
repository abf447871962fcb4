/*
 * Uploads a local image in three steps on a new background thread. First it asks the icon-sign
 * endpoint for bucket, region and authorization. Next it PUTs the file to an object-storage URL
 * built from those values. Last it notifies the backend of the upload with file metadata.
 * UploadIconAction.ok runs, through the handler, only when all three steps succeed; any other
 * outcome hides the LoadTools indicator and shows a message.
 */
package zenvoza.cloudpick.controller;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.IconSignInfoBean;
import zenvoza.cloudpick.model.UploadFaceBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.LoadTools;
import zenvoza.cloudpick.utils.UploadUtil;
import zenvoza.cloudpick.utils.http.Requests;

public class CameraController extends BaseController {


    public CameraController(BaseActivity context) {
        super(context);
    }

    public void uploadIcon(final String path, String bizType, String type, final UploadIconAction action) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // One insertion-ordered map serves both requests. It is cleared before the
                    // notify step so the sign parameters are not resent.
                    final Map<String, Object> ps = new LinkedHashMap<>();
                    // The file name is the last path segment, so "/a/b/p.jpg" gives "p.jpg". A
                    // path made only of slashes splits to an empty array and is rejected by the
                    // check below.
                    final String[] tmp = path.split("/");
                    if (tmp.length < 1) {
                        throw new Exception("获取文件名失败");
                    }
                    String fileName = tmp[tmp.length - 1];
                    // The sign request uses the name with a leading slash, while the storage URL
                    // and the notify body use it without one.
                    ps.put("fileName", "/" + fileName);
                    ps.put("bizType", bizType);
                    IconSignInfoBean bean = Requests.get(Constants.URL_ICON_SIGN, ps, IconSignInfoBean.class);
                    if (bean.success) {
                        String url = String.format("https://%s.cos.%s.myqcloud.com/%s", bean.getBucket(), bean.getRegion(), fileName);
                        // Only HTTP status 200 from the PUT counts as uploaded; any other status
                        // falls through to the failure branch.
                        if (UploadUtil.putImg(url, path, bean.getAuthorization()) == 200) {
                            url = String.format(Constants.URL_NOTIFY_UPLOAD_ICON, User.getUser().getUserId());
                            ps.clear();

                            ps.put("resourceType", type);
                            ps.put("fileName", fileName);
                            ps.put("bizType", bizType);
                            // size is the local file length in bytes, and transMsec is the current
                            // time in epoch milliseconds.
                            ps.put("size", new File(path).length());
                            ps.put("transMsec", System.currentTimeMillis());
                            ps.put("ownerType", "01");
                            ps.put("resourceAttr", "p");
                            ps.put("userId", User.getUser().getUserId());
                            ps.put("channelId", "01");
                            ps.put("handlerType", "put");
                            ps.put("handlersPhone", User.getUser().getMobile());

                            UploadFaceBean result = Requests.post(url, ps, UploadFaceBean.class);
                            if (result.getCode().equals("0000")) {
                                handler.post(() -> action.ok(result));
                                return;
                            }
                        }
                    }
                    // This runs when signing fails, when the PUT status is not 200 or when the
                    // notify code isn't "0000". In all three cases the message shown is the sign
                    // bean's.
                    handler.post(() -> LoadTools.Companion.getINSTANCE().hide());
                    showMessage(bean.getMessage());
                } catch (Exception e) {
                    // Any exception is reported as upload_fail after the indicator is hidden.
                    handler.post(() -> LoadTools.Companion.getINSTANCE().hide());
                    showMessage(R.string.upload_fail);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public interface UploadIconAction {
        void ok(UploadFaceBean upload);
    }
}
