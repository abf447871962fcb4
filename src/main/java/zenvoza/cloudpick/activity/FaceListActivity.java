/*
 * Shows the user's registered faces in a two-column grid that ends with an extra add tile.
 * refreshUserFaceList asks FaceListController for the faces, records in AppData whether any exist,
 * appends the add item and replaces the adapter contents. It runs from initData with a progress
 * dialog, from onResume and pull-to-refresh without one, and after a confirmed delete. Tapping a
 * tile opens the camera, the face detail screen or the delete confirmation.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.FaceListAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.FaceListController;
import zenvoza.cloudpick.dialog.MapsDialog;
import zenvoza.cloudpick.model.UserFaceBean;
import zenvoza.cloudpick.utils.AppData;

public class FaceListActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SmartRefreshLayout mRefresh;

    /**
     * Starts with no data; it gets its first contents when a fetch succeeds.
     */
    FaceListAdapter mAdapter;
    FaceListController mFaceListController;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, for example after CameraActivity or
        // FaceDetailActivity, so that new or rebound faces appear.
        refreshUserFaceList(false);
    }

    @OnClick({
            com.cloudpick.zenvoza.sg.R.id.iv_back
    })
    void goBack(View v) {
        finish();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initRv();
    }

    private void initRv() {
        mAdapter = new FaceListAdapter(null);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The child id decides the action: ivAdd on the add tile opens the camera, iv opens
            // the detail screen, and ivDelete asks before deleting.
            switch (view.getId()) {
                case R.id.ivAdd:
                    startActivity(CameraActivity.newInstance(FaceListActivity.this));
                    break;
                case R.id.iv:
                    startActivity(FaceDetailActivity.newIntent(FaceListActivity.this, (UserFaceBean.DataBean) adapter.getItem(position)));
                    break;
                case R.id.ivDelete:
                    UserFaceBean.DataBean item = (UserFaceBean.DataBean) adapter.getItem(position);
                    this.delUserFace(item);
                    break;
            }
        });
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv) {
                // A long press on a face image shows MapsDialog first, and its confirmation leads
                // to the same delete prompt as the delete icon.
                new MapsDialog(mActivity, "Delete", new MapsDialog.onClickListener() {
                    @Override
                    public void onClick() {
                        UserFaceBean.DataBean item = (UserFaceBean.DataBean) adapter.getItem(position);
                        delUserFace(item);
                    }
                }).show();
            }
            // Returning true consumes the long press for every child id, not just the image.
            return true;
        });
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRv.setAdapter(mAdapter);
    }

    final void delUserFace(UserFaceBean.DataBean item) {
        // Confirming calls delFace with the face's resource id, then reloads with the progress
        // dialog shown.
        new XPopup.Builder(this).asConfirm(getString(R.string.prompt), getString(R.string.desc_delete_face),
                getString(R.string.cancel), getString(R.string.ok), () -> {
                    mFaceListController.delFace(item.getResourceId(), () -> {
                        refreshUserFaceList(true);
                    });
                }, null, false).show();
    }

    @Override
    public void initData() {
        mFaceListController = new FaceListController(this);
        refreshUserFaceList(true);
        // Load-more is turned off because a single request returns the whole list.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setOnRefreshListener(refreshLayout -> {
            refreshUserFaceList(false);
        });

    }

    private void refreshUserFaceList(boolean isShowDialog) {
        mFaceListController.getUserFace(isShowDialog, new FaceListController.UserFaceAction() {
            @Override
            public void ok(UserFaceBean faceBean) {
                UserFaceBean.DataBean addBean = new UserFaceBean.DataBean();
                // has_face is false when the response, its list, or the list's contents are
                // missing.
                if (faceBean == null || faceBean.getData() == null || faceBean.getData().size() == 0) {
                    AppData.getAppData().put("has_face", false);
                } else {
                    AppData.getAppData().put("has_face", true);
                }
                // trailing "add face" item
                addBean.setItemType(1);
                // With no response or no list, a new empty list is used, so the grid still shows
                // the add tile.
                List<UserFaceBean.DataBean> data = faceBean != null ? faceBean.getData() : null;
                if (data == null) {
                    data = new ArrayList<>();
                }
                // For example, two faces give three items with the add tile last, and no faces
                // give the add tile alone.
                data.add(addBean);
                // The refresh indicator is stopped on both success and failure, so a failed pull
                // does not leave it spinning.
                mRefresh.finishRefresh();
                mAdapter.setNewData(data);
            }

            @Override
            public void fail() {
                mRefresh.finishRefresh();
            }
        });
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, FaceListActivity.class);
    }
}
