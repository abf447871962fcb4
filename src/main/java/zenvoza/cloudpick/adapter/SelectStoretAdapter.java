package zenvoza.cloudpick.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.FaceStoreListBean;

/**
 * Stores to bind a face to, each with its name, address and whether it is ticked. Item type 0 is a
 * selectable store; the host toggles selected and notifies the row.
 */
public class SelectStoretAdapter extends BaseMultiItemQuickAdapter<FaceStoreListBean.StoreListBean, BaseViewHolder> {

    public SelectStoretAdapter(List<FaceStoreListBean.StoreListBean> data) {
        super(data);
        addItemType(0, R.layout.item_select_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaceStoreListBean.StoreListBean item) {
        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvDesc, item.getAddress())
                .setImageResource(R.id.ivChecked, item.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
    }
}
