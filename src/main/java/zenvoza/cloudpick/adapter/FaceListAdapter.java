/*
 * Shows the user's registered faces followed by an add tile, choosing the layout by each item's
 * item type.
 */
package zenvoza.cloudpick.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.UserFaceBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class FaceListAdapter extends BaseMultiItemQuickAdapter<UserFaceBean.DataBean, BaseViewHolder> {

    /**
     * Item type 0 is a face entry and type 1 is the trailing add tile; each DataBean's getItemType
     * decides which layout it gets.
     */
    public FaceListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_face_list_normal);
        addItemType(1, R.layout.item_face_list_last);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFaceBean.DataBean item) {
        if (item.getItemType() == 0) {
            ImageView iv = helper.getView(R.id.iv);
            ImageLoaderWrapper.displayImage(mContext, iv, item.getResourceUrl());
            List<UserFaceBean.DataBean.ResourceStoreListBean> storeListBeans = item.getResourceStoreList();
            // Counts the store entries whose status is "02"; a null store list counts as 0.
            int bindCount = 0;
            if (storeListBeans != null) {
                for (UserFaceBean.DataBean.ResourceStoreListBean bean : storeListBeans) {
                    if ("02".equals(bean.getStatus())) {
                        bindCount++;
                    }
                }
            }
            helper.setText(R.id.tvBindShpCount, String.format(mContext.getResources().getString(R.string.bind_shp_count), bindCount));
            // These register child views for the adapter's item-child click and long-click
            // callbacks, so the taps are handled by whoever listens on the adapter, not here.
            helper.addOnClickListener(R.id.iv).addOnLongClickListener(R.id.iv).addOnClickListener(R.id.ivDelete);
        } else {
            // The add tile only exposes its add button for child clicks.
            helper.addOnClickListener(R.id.ivAdd);
        }

    }
}
