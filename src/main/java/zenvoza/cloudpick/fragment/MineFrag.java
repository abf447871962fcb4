/*
 * Shows the user's personal center: a masked mobile number or nickname, a badge with the total of
 * unread feedback messages, and entries that open other screens. initWidget creates the
 * UserCenterController and loads local and then remote user info. onVisible and onResume refresh
 * the badge and nickname later, and onVisible does nothing until initWidget has created the
 * controller. The face entry first checks runtime permissions. It then either opens the face list
 * directly when the cached has_face flag is set, or asks the server and caches the answer.
 * Sign-out is confirmed in a popup before the controller signs out and the login screen replaces
 * the host activity.
 */
package zenvoza.cloudpick.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.lxj.xpopup.XPopup;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.CameraActivity;
import zenvoza.cloudpick.activity.FaceListActivity;
import zenvoza.cloudpick.activity.FeedbackListActivity;
import zenvoza.cloudpick.activity.FirstGuideActivity;
import zenvoza.cloudpick.activity.LoginActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.PointsActivity;
import zenvoza.cloudpick.activity.SettingActivity;
import zenvoza.cloudpick.activity.UserCardListActivity;
import zenvoza.cloudpick.activity.WalletActivity;
import zenvoza.cloudpick.activity.WebviewAct;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.UserCenterController;
import zenvoza.cloudpick.dot.MessageDotTool;
import zenvoza.cloudpick.model.FeedbackListBean;
import zenvoza.cloudpick.model.PersonalInfoBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.model.UserFaceBean;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.CheckPermissionUtils;
import zenvoza.cloudpick.utils.GlideEngine;
import zenvoza.cloudpick.utils.Tools;

/**
 * 个人中心
 */
public class MineFrag extends BaseFragment {
    /**
     * Created in initWidget and lazily in getUnreadMsg; onVisible uses its null state to tell
     * whether the widgets are ready yet.
     */
    private UserCenterController controller = null;

    private static final String TAG = "StoreApp";

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.tvUnread)
    TextView tvUnread;

    /**
     * Returns a fragment with an empty arguments bundle; this class reads no arguments back.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        MineFrag fragment = new MineFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initWidget() {
        // The controller must exist before loadUserInfo runs, because that method calls it without
        // a null check.
        controller = new UserCenterController(hostActivity);
        loadLocalInfo();
        loadUserInfo();
    }

    /**
     * Shows the masked mobile from the stored user first, so the name field has text before the
     * remote nickname arrives. An empty result shows the not-logged-in string instead.
     */
    private void loadLocalInfo() {
        String account = Tools.hidePartialPhoneSg(User.getUser().getMobile());
        if (!TextUtils.isEmpty(account)) {
            tv_name.setText(account);
        }else{
            tv_name.setText(R.string.message_not_logged_in);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (controller != null) {
            MessageDotTool.showDialogPersonCenter(hostActivity);
            loadUserInfo();
            getUnreadMsg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is MainActivity. The unread count is refreshed only when the
        // host's current item index is 3, so resuming while another item is shown skips the
        // request.
        if (hostActivity != null && ((MainActivity) hostActivity).getCurrentItem() == 3) {
            getUnreadMsg();
        }
    }

    /**
     * Sums the unread counts of all feedback entries and shows the total on tvUnread. The badge is
     * hidden when the total is zero, when the list is null, or when the request fails.
     */
    private void getUnreadMsg() {
        if (controller == null) {
            controller = new UserCenterController(hostActivity);
        }
        controller.getFeedbackList(false, new UserCenterController.FeedbackListAction() {
            @Override
            public void ok(FeedbackListBean list) {
                List<FeedbackListBean.FeedbackBean> datas = list.getFeedbackList();
                if (datas != null) {
                    int unreadCount = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        // A count that cannot be parsed, including null, is skipped rather than
                        // ending the sum; for counts "2", "x" and "3" the badge shows 5.
                        try {
                            unreadCount += Integer.parseInt(datas.get(i).getUnreadMsgCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (unreadCount > 0) {
                        tvUnread.setText(String.valueOf(unreadCount));
                        visible(tvUnread);
                    } else {
                        gone(tvUnread);
                    }
                } else {
                    gone(tvUnread);
                }
            }

            @Override
            public void fail() {
                gone(tvUnread);
            }
        });
    }

    @OnClick(R.id.llFeedback)
    void btnFeedbackClick(View v) {
        startActivity(FeedbackListActivity.newIntent(getContext()));

    }

    @OnClick(R.id.llSetting)
    void settingClick(View v) {
        startActivity(SettingActivity.newIntent(getContext()));
    }

    @OnClick(R.id.llPoints)
    void couponClick(View v) {
        startActivity(PointsActivity.newIntent(getContext()));
    }

    @OnClick(R.id.llCard)
    void toUserCard(View v) {
        startActivity(UserCardListActivity.newIntent(hostActivity));
    }

    @OnClick(R.id.llGuid)
    void guideClick(View v) {
        startActivity(FirstGuideActivity.newIntent(getContext()));
    }

    @OnClick(R.id.llBankCard)
    void toBank(View v) {
        startActivity(WalletActivity.newIntent(hostActivity));
    }

    @OnClick(R.id.llPP)
    @Optional
    void toPrivacyPolicy(View v) {
        startActivity(WebviewAct.newIntent(hostActivity, "http://www.shop.example/static/pdpa-en.html",
                getResources().getString(R.string.tv_privacy_policy)));
    }

    @OnClick(R.id.llTC)
    void toTermsConditions(View v) {
        startActivity(WebviewAct.newIntent(hostActivity, "http://www.shop.example/static/terms-en.html",
                getResources().getString(R.string.tv_terms_conditions)));
    }

    @OnClick(R.id.tvSignOut)
    void signoutClick(View v) {
        // The first lambda runs on confirm: it signs out, opens login and finishes the host
        // activity, so back cannot return to it. The second lambda runs on cancel and does
        // nothing.
        new XPopup.Builder(hostActivity).asConfirm(getString(R.string.prompt), getString(R.string.message_signout), getString(R.string.cancel), getString(R.string.ok), () -> {
            controller.signout();
            startActivity(LoginActivity.newIntent(getContext(),false));
            getActivity().finish();
        }, () -> {

        }, false).show();
    }

    /**
     * Overwrites the name shown by loadLocalInfo only when the server nickname is non-empty, and
     * caches that nickname under the nickName key in AppData.
     */
    private void loadUserInfo() {
        controller.getUserInfo(new UserCenterController.UserInfoAction() {
            @Override
            public void ok(PersonalInfoBean user) {
                if (!TextUtils.isEmpty(user.nickName))  {
                    tv_name.setText(user.nickName);
                    AppData.getAppData().put("nickName", user.nickName);
                }
            }
        });
    }


    private void loadIcon() {
        String icon = AppData.getAppData().getAsString("KEY_USER_DEFAULT_ICON");
        if (TextUtils.isEmpty(icon)) {
            int i = (int) (Math.random() * 12);
            icon = "icon_" + i;
            AppData.getAppData().put("KEY_USER_DEFAULT_ICON", icon);
        }
        int iconId = getResources().getIdentifier(icon, "drawable", "com.cloudpick.zenvoza.sg");
        RequestOptions options = RequestOptions.circleCropTransform().error(R.drawable.icon_user_img).placeholder(R.drawable.icon_user_img);
        Glide.with(this).load(iconId).apply(options).into(img_avatar);
    }

    @Override
    protected void setMode() {
        setDarkMode(true);
    }


    @OnClick(R.id.llFace)
    public void face(View v) {
        checkPermission();
    }

    /**
     * Opens the image gallery picker with camera, cropping and GIFs turned off and compression
     * turned on. The picked result comes back with request code 188 to the activity passed to
     * create.
     */
    public void toPhotos() {
        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .isPreviewImage(false)
                .isCamera(false)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .isOpenClickSound(false)
                .minimumCompressSize(50)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(188);
    }

    /**
     * An empty array from CheckPermissionUtils means nothing is missing, so the face flow starts
     * at once. Otherwise the permissions are requested with code 666, and below Android M nothing
     * happens.
     */
    public void checkPermission() {
        String[] p = CheckPermissionUtils.checkPermission(hostActivity);
        if (p.length == 0) {
            getUserFace();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(p, 666);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so when several permissions were requested, the
        // face flow continues if the first one alone was granted.
        if (requestCode == 666) {
            //判断是否同意了 如果同意了为0， 否则为-1
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getUserFace();
            }
        }
    }

    /**
     * The has_face flag is cached after a server answer. Once it is true, later calls open the
     * face list without asking the server, while a false flag makes every call query the server
     * again.
     */
    public void getUserFace() {
        if (!AppData.getAppData().getAsBoolean("has_face")) {
            controller.getUserFace(new UserCenterController.FaceAction() {
                @Override
                public void ok(UserFaceBean bean) {
                    // A null or empty face list means no face is registered, so the camera screen
                    // opens instead of the list.
                    if (bean.getData() == null || bean.getData().size() == 0) {
                        AppData.getAppData().put("has_face", false);
                        startActivity(CameraActivity.newInstance(hostActivity));
                    } else {
                        AppData.getAppData().put("has_face", true);
                        startActivity(FaceListActivity.newInstance(hostActivity));
                    }
                }
            });
        } else {
            startActivity(FaceListActivity.newInstance(hostActivity));
        }
    }
}
