/*
 * Shows one registered face image with the stores it is linked to, and lets the user link it to
 * more stores. initWidget reads the face record from the "data" extra, loads its image and sets up
 * the row adapter. initData then fetches every store through FaceDetailController, splits the
 * stores by this face's per-store status and shows the linked ones. Tapping tvAddStore opens
 * BindStoreListDialog over the stores not fully bound and sends the chosen store ids to bindFace.
 * initData and bind both depend on data having been read by initWidget, and bind also needs the
 * controller and list that initData creates.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.FaceDetailController;
import zenvoza.cloudpick.model.FaceStoreListBean;
import zenvoza.cloudpick.model.UserFaceBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.enums.AppActionTypes;
import zenvoza.cloudpick.utils.enums.BindFaceResultEnum;
import zenvoza.cloudpick.utils.message.AppAction;
import zenvoza.cloudpick.widget.BindStoreListDialog;

public class FaceDetailActivity extends BaseActivity {

    /**
     * The face being shown; it stays null when the extra is absent, and initData then does
     * nothing.
     */
    UserFaceBean.DataBean data;

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    BaseQuickAdapter<FaceStoreListBean.StoreListBean, BaseViewHolder> mAdapter;
    @BindView(R.id.tvAddStore)
    TextView mTvAddStore;
    FaceDetailController mController;

    /**
     * Replaced by the store list in the server response; it is read only while splitting into the
     * two lists below.
     */
    private List<FaceStoreListBean.StoreListBean> allStoreList;
    /**
     * Stores for which this face carries any status; these rows are shown in the list.
     */
    private List<FaceStoreListBean.StoreListBean> bindStoreList;
    /**
     * Stores with no status for this face or with a status other than "02"; this list feeds the
     * add-store dialog.
     */
    private List<FaceStoreListBean.StoreListBean> unbindStoreList;


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Alpha 0 makes the status bar fully transparent, and the null view means no view is
        // offset below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detail;
    }

    @OnClick({
            com.cloudpick.zenvoza.sg.R.id.iv_back
    })
    void goBack(View v) {
        finish();
    }

    @Override
    protected void initWidget() {
        dismissBackPressed = true;
        dismissTouchOutside = true;

        // The key "data" must match the one used by newIntent.
        data = (UserFaceBean.DataBean) getIntent().getSerializableExtra("data");
        if (data == null) {
            // Leaves the screen when no face was passed; mAdapter stays unset, which is why
            // initData checks data as well.
            onBackPressed();
            return;
        }
        ImageLoaderWrapper.displayImage(this, mIv, data.getResourceUrl());
        mAdapter = new BaseQuickAdapter<FaceStoreListBean.StoreListBean, BaseViewHolder>(R.layout.item_face_detail) {
            @Override
            protected void convert(BaseViewHolder helper, FaceStoreListBean.StoreListBean item) {
                String status = "";
                int color = Color.BLACK;
                // Integer addition happens before string concatenation, so adapter position 0
                // shows "1." and position 4 shows "5.".
                helper.setText(R.id.tvNo, helper.getAdapterPosition() + 1 + ".")
                        .setText(R.id.tvName, item.getName())
                        .setText(R.id.tvDesc, item.getAddress());

                // The codes map to string resources: "00" and "02" show black labels and "01"
                // shows in light orange. Any other code, including null, leaves an empty black
                // label.
                if ("00".equals(item.getStatus())) {
                    status = FaceDetailActivity.this.getResources().getString(R.string.face_status_binding);
                } else if ("01".equals(item.getStatus())) {
                    status = FaceDetailActivity.this.getResources().getString(R.string.face_status_failed);
                    color = FaceDetailActivity.this.getResources().getColor(R.color.colorLightOrange);
                } else if ("02".equals(item.getStatus())) {
                    status = FaceDetailActivity.this.getResources().getString(R.string.face_status_binded);
                }
                helper.setText(R.id.tvStatus, status)
                        .setTextColor(R.id.tvStatus, color);
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);
    }

    @OnClick({
            R.id.tvAddStore
    })
    void bind(View v) {
        BindStoreListDialog dialog = new BindStoreListDialog(this, this.unbindStoreList);
        // Collects the ids of the stores ticked in the dialog; if none are ticked, an empty list
        // is still sent to bindFace.
        dialog.setBindListener(list -> {
            List<String> sum = new ArrayList<>();
            for (FaceStoreListBean.StoreListBean bean : list) {
                if (bean.isSelected()) {
                    sum.add(bean.getStoreId());
                }
            }
            dialog.dismiss();
            // On SUCCESS the app goes to MainActivity with the mine action and closes this screen;
            // any other result only shows a toast and stays here.
            mController.bindFace(data.getResourceId(), data.getFileName(), sum, bindFaceResultEnum -> {
                if (bindFaceResultEnum == BindFaceResultEnum.SUCCESS) {
                    Tools.ToastMessage(this, R.string.bind_face_success);
                    startActivity(MainActivity.newIntent(this, false, new AppAction(AppActionTypes.APP_ACTION_MINE)));
                    finish();
                } else {
                    Tools.ToastMessage(this, R.string.bind_face_binding);
                }
            });
        });
        dialog.show();
    }

    @Override
    public void initData() {
        if (data == null) {
            return;
        }
        allStoreList = new ArrayList<>();
        bindStoreList = new ArrayList<>();
        unbindStoreList = new ArrayList<>();
        mController = new FaceDetailController(this);
        mController.getStore(faceStoreListBean -> {
            allStoreList = faceStoreListBean.getStoreList();
            // Each store is matched against the face's own resource store list by id. A store with
            // a null id never matches, and when ids repeat the last match wins.
            for (FaceStoreListBean.StoreListBean bean : allStoreList) {
                String status = null;
                for (UserFaceBean.DataBean.ResourceStoreListBean stroeNameStatusListBean : this.data.getResourceStoreList()) {
                    if (bean.getStoreId() != null && bean.getStoreId().equals(stroeNameStatusListBean.getStoreId())) {
                        status = stroeNameStatusListBean.getStatus();
                    }
                }
                // For example, a store with status "02" goes only into bindStoreList, one with
                // "00" or "01" goes into both lists, and one with no status goes only into
                // unbindStoreList.
                if (!TextUtils.isEmpty(status)) {
                    bean.setStatus(status);
                    bindStoreList.add(bean);
                    if (!status.equals("02")) {
                        unbindStoreList.add(bean);
                    }
                } else {
                    unbindStoreList.add(bean);
                }
            }
            // Only the stores that have a status are displayed; the unbound ones are used only
            // through the add-store dialog.
            mAdapter.setNewData(bindStoreList);
        });
    }

    /**
     * Stores the face under "data", which initWidget reads back with getSerializableExtra and
     * casts.
     */
    public static Intent newIntent(Context context, UserFaceBean.DataBean data) {
        Intent intent = new Intent(context, FaceDetailActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

}
