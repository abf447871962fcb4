/*
 * Binds each goods line of an order detail: a picture looked up by goods id, the name, unit price,
 * quantity and paid price, with each price given the currency prefix and two decimals. A
 * struck-through original total and one row per discount name appear only when the goods carry
 * discounts.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.DiscountBean;
import zenvoza.cloudpick.model.Goods;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class OrderDetailAdapter extends RcvSingleAdapter<Goods> {

    public OrderDetailAdapter(Context context, List<Goods> datas) {
        super(context, R.layout.order_detail_item, datas);
    }

    @Override
    public void onBindView(RcvHolder holder, Goods itemData, int position) {
        ImageView iv_store_image = (ImageView) holder.findView(R.id.tv_goods_image);
        LinearLayout llDiscounts = (LinearLayout) holder.findView(R.id.llDiscounts);
        ImageLoaderWrapper.displayImageByGoodsId(mContext, iv_store_image, itemData.getGoodsId());

        holder.setTvText(R.id.tv_goods_name, itemData.getGoodsName())
                .setTvText(R.id.tv_goods_price, mContext.getResources().getString(R.string.yuan) + String.format("%.2f", (Float.parseFloat(itemData.getGoodsPrice()))))
                .setTvText(R.id.tv_goods_num, "x" + itemData.getGoodsNum())
                .setTvText(R.id.tv_real_price, mContext.getResources().getString(R.string.yuan) + String.format("%.2f", (Float.parseFloat(itemData.getGoodsRealPrice()))));

        TextView tvOldPrice = (TextView) holder.findView(R.id.tv_old_price);
        // The strike-through flag is OR-ed in, so repeated binds keep it set without clearing
        // other paint flags.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        LinearLayout layoutDiscount = ((LinearLayout) holder.findView(R.id.layout_discount));
        // Discount rows from a previous bind are removed first, since the layout is recycled and
        // rows are appended to it.
        layoutDiscount.removeAllViews();
        if (itemData.goodsDiscount != null && itemData.goodsDiscount.size() > 0) {
            tvOldPrice.setVisibility(View.VISIBLE);
            for (DiscountBean discount : itemData.goodsDiscount
                    ) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_discount_item, null, false);
                TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                tv_text.setText(discount.mktName);
                layoutDiscount.addView(view);
            }
        } else {
            tvOldPrice.setVisibility(View.GONE);
        }
        // The original total is unit price times quantity, so price 2.5 with quantity 3 shows 7.50
        // after the currency prefix.
        tvOldPrice.setText(mContext.getResources().getString(R.string.yuan) + String.format("%.2f", Float.parseFloat(itemData.getGoodsPrice()) * itemData.getGoodsNum()));


        // The discounts block is hidden when the paid price parses to exactly zero and shown for
        // any other value.
        if ((Float.parseFloat(itemData.getGoodsRealPrice()) == 0f)) {
            llDiscounts.setVisibility(View.GONE);
        } else {
            llDiscounts.setVisibility(View.VISIBLE);
        }

    }
}
