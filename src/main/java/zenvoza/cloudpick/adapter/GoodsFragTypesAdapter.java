package zenvoza.cloudpick.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.GoodsTypeBean;

/**
 * The goods browser's type list; the selected type is highlighted.
 */
public class GoodsFragTypesAdapter extends BaseQuickAdapter<GoodsTypeBean.TypeListBean, BaseViewHolder> {

    private int selectedPos = 0;

    public GoodsFragTypesAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeBean.TypeListBean item) {
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPos;
        helper.setText(R.id.tvTypeName, item.getTypeName())
                .setTextColor(R.id.tvTypeName, ContextCompat.getColor(mContext, selected ? R.color.c_ec6a2f : R.color.c_333));
        helper.itemView.setSelected(selected);
        helper.itemView.setBackgroundResource(selected ? R.color.colorWhite : R.color.color_F5F5F5);
    }
}
