/*
 * Lists stores for a face binding and submits the chosen ones. getStores fetches the stores, drops
 * any without a name or coordinates, and preselects the first one left. Tapping a row of item type
 * 0 toggles its selection, so several stores can be chosen. confirm collects the selected store
 * ids, uploads the image from the "filePath" extra, and binds the uploaded resource to those
 * stores. On success it records has_face; on any other result it deletes the uploaded face
 * resource. Both paths close the screen.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.SelectStoretAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.CameraController;
import zenvoza.cloudpick.controller.FaceListController;
import zenvoza.cloudpick.controller.SelectStoreController;
import zenvoza.cloudpick.model.FaceStoreListBean;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.LoadTools;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.enums.BindFaceResultEnum;

public class SelectStoreActivity extends BaseActivity {

    /**
     * Read from the "fileName" extra in initWidget; the confirm flow does not use it.
     */
    String fileName;
    /**
     * Read from the "faceId" extra, which only the three-argument newIntent sets.
     */
    String faceId;
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    SelectStoretAdapter mAdapter;

    CameraController mCameraController;

    FaceListController mFaceListController;

    SelectStoreController mSelectStoreController;

    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 8888;

    @Override
    protected void initWidget() {
        mCameraController = new CameraController(this);
        mFaceListController = new FaceListController(this);
        dismissBackPressed = false;
        dismissTouchOutside = false;
        initCommonToolbar(R.string.title_store_select, true);
        faceId = this.getIntent().getStringExtra("faceId");
        fileName = this.getIntent().getStringExtra("fileName");
        initRv();
    }

    private void initRv() {
        // Starts with no rows; getStores fills the adapter once the shop request succeeds.
        mAdapter = new SelectStoretAdapter(null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FaceStoreListBean.StoreListBean bean= (FaceStoreListBean.StoreListBean) adapter.getData().get(position);
            int itemType = bean.getItemType();
            // Rows with any item type other than 0 ignore taps and never change their selected
            // flag.
            if (itemType != 0) {
                return;
            }
            bean.setSelected(!bean.isSelected());
            // Only the tapped row is redrawn. Change animations are turned off below so the toggle
            // does not cross-fade.
            adapter.notifyItemChanged(position);
        });
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(animator);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {
        // getStores calls this controller, so it must be created before the fetch.
        mSelectStoreController = new SelectStoreController(this);
        getStores();
    }

    private void getStores() {
        mSelectStoreController.getShops(new SelectStoreController.ShopAction() {
            @Override
            public void ok(FaceStoreListBean bean) {
                List<FaceStoreListBean.StoreListBean> storeList = bean.getStoreList();
                if (storeList == null) {
                    mAdapter.setNewData(null);
                } else {
                    // Drop stores without a name or coordinates
                    for (int i = 0; i < storeList.size(); i++) {
                        if (TextUtils.isEmpty(storeList.get(i).getName())) {
                            storeList.remove(i);
                            i--;
                        } else if (TextUtils.isEmpty(storeList.get(i).getLatitude()) || TextUtils.isEmpty(storeList.get(i).getLongitude())) {
                            storeList.remove(i);
                            i--;
                        }
                    }
                    // If nothing is left after filtering, the adapter is cleared the same way as
                    // for a null list.
                    if (storeList.size() == 0) {
                        mAdapter.setNewData(null);
                    } else {
                        // Preselecting the first store means confirm has at least one store to
                        // submit unless the user deselects it.
                        storeList.get(0).setSelected(true);
                        mAdapter.setNewData(storeList);
                    }
                }
            }

            @Override
            public void fail() {

            }
        });
    }


    private void locate() {

    }

    /**
     * Puts "faceId" and "fileName" only. confirm reads "filePath", which this overload does not
     * set.
     */
    public static Intent newIntent(Context context, String faceId, String fileName) {
        Intent intent = new Intent(context, SelectStoreActivity.class);
        intent.putExtra("faceId", faceId);
        intent.putExtra("fileName", fileName);
        return intent;
    }

    /**
     * Sets the "filePath" extra that confirm uploads.
     */
    public static Intent newIntent(Context context, String filePath) {
        Intent intent = new Intent(context, SelectStoreActivity.class);
        intent.putExtra("filePath", filePath);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_store;
    }


    @OnClick(R.id.tvConfirm)
    void confirm(View view) {
        List<FaceStoreListBean.StoreListBean> data = mAdapter.getData();
        // Holds store ids, not store beans, and is passed directly to bindFace.
        ArrayList stores = new ArrayList<>();
        for (FaceStoreListBean.StoreListBean item : data) {
            if (item.isSelected()) {
                stores.add(item.getStoreId());
            }
        }
        // With no store selected, the tap does nothing and gives no message.
        if (stores.size() == 0) {
            return;
        }
        // The loading view is hidden only in the bindFace result callback.
        LoadTools.Companion.getINSTANCE().show(this, "Loading...");
        mCameraController.uploadIcon(getIntent().getStringExtra("filePath"), "face", "FACE", response -> {
            // The resource id and value from the upload response identify the face for the binding
            // request.
            mSelectStoreController.bindFace(response.getData().getResourceId(), response.getData().getResourceValue(), stores, result -> {
                LoadTools.Companion.getINSTANCE().hide();
                if (result == BindFaceResultEnum.SUCCESS) {
                    // Stores a has_face flag in AppData.
                    AppData.getAppData().put("has_face", true);
                    Tools.ToastMessage(this, R.string.bind_face_success);
                    finish();
                } else {
                    // Only BINDING shows a message. Other failures close the screen with no
                    // message.
                    if (result == BindFaceResultEnum.BINDING) {
                        Tools.ToastMessage(this, R.string.bind_face_binding);
                    }
                    // For any non-success result the uploaded face is deleted. The empty callback
                    // means the screen closes without waiting for the delete to finish.
                    mFaceListController.delFace(response.getData().getResourceId(), () -> {
                    });
                    finish();
                }
            });
        });
    }
}
