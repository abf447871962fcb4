package zenvoza.cloudpick.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.GoodsListBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

/**
 * The goods browser's goods list: goods rows with section title rows between them.
 */
public class GoodsFragGoodsAdapter extends BaseSectionQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder> {

    public GoodsFragGoodsAdapter(int layoutResId, int sectionHeadResId, List<GoodsListBean.GoodsBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, GoodsListBean.GoodsBean item) {
        helper.setText(R.id.tvGoodsTitle, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean.GoodsBean item) {
        ImageView ivGoods = helper.getView(R.id.ivGoods);
        ImageLoaderWrapper.displayImage(mContext, ivGoods, item.getGoodsImgUrl());
        helper.setText(R.id.tvGoodsName, item.getGoodsName())
                .setText(R.id.tvGoodsPrice, mContext.getString(R.string.money_unit) + item.getPrice());
    }
}
