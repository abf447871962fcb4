package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.CouponBean;
import zenvoza.cloudpick.model.RechargeGoodsBean;

/**
 * Recharge goods on sale: name, price, the money given on top and the coupon given with it. A tap
 * hands the good and its description (name and coupon) to the listener.
 */
public class RechargeCenterAdapter extends RcvSingleAdapter<RechargeGoodsBean> {

    private final OnClickListener listener;
    private Map<String, CouponBean> coupons = new HashMap<>();

    public RechargeCenterAdapter(Context context, List<RechargeGoodsBean> datas, OnClickListener listener) {
        super(context, R.layout.recharge_center_item, datas);
        this.listener = listener;
    }

    /** Coupons keyed by goods id; rows drawn afterwards show them. */
    public void setCoupon(Map<String, CouponBean> coupons) {
        this.coupons = coupons != null ? coupons : new HashMap<>();
    }

    @Override
    public void onBindView(RcvHolder holder, RechargeGoodsBean itemData, int position) {
        String yuan = mContext.getString(R.string.yuan);
        holder.setTvText(R.id.tv_goods_name, itemData.getGoodsName());
        holder.setTvText(R.id.tv_price, yuan + itemData.getPrice());
        if (isZero(itemData.getGiveAmount())) {
            holder.setVisibility(R.id.tv_give, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_give, View.VISIBLE);
            holder.setTvText(R.id.tv_give, mContext.getString(R.string.recharge_give, yuan + itemData.getGiveAmount()));
        }
        CouponBean coupon = coupons.get(itemData.getGoodsId());
        if (coupon == null) {
            holder.setVisibility(R.id.tv_coupon, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_coupon, View.VISIBLE);
            holder.setTvText(R.id.tv_coupon, mContext.getString(R.string.recharge_coupon, coupon.getCouponName()));
        }
        String desc = coupon == null ? itemData.getGoodsName() : itemData.getGoodsName() + ", " + coupon.getCouponName();
        holder.itemView.setOnClickListener(v -> listener.onClick(itemData, desc));
    }

    private static boolean isZero(String amount) {
        if (TextUtils.isEmpty(amount)) return true;
        try {
            return Double.parseDouble(amount) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public interface OnClickListener {
        void onClick(RechargeGoodsBean bean, String desc);
    }
}
