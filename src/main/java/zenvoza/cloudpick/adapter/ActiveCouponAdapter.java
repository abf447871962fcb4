/*
 * Binds each Coupon to an active-coupon row that shows either a loaded image or the default
 * background with the coupon's amount.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class ActiveCouponAdapter extends RcvSingleAdapter<Coupon> {
    private Context context;

    public ActiveCouponAdapter(Context context, List<Coupon> couponBeans) {
        super(context, R.layout.active_coupon_item, couponBeans);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, Coupon couponBean, int i) {
        ImageView bg = (ImageView) holder.findView(R.id.iv_coupon_bg);
        // A scene string containing "#" marks an image coupon: its amount views are hidden and the
        // scene string minus its first character is loaded as the image, so "#abc" loads "abc".
        if (couponBean.getScence().contains("#")) {
            holder.setVisibility(R.id.layout_show_amount, View.GONE);
            holder.setVisibility(R.id.iv_amount_bg, View.GONE);
            ImageLoaderWrapper.displayImage(mContext, bg, couponBean.getScence().substring(1));
        } else {
            // Visibility is restored explicitly because rows are recycled; a holder last bound to
            // an image coupon would otherwise keep its amount views hidden.
            holder.setVisibility(R.id.layout_show_amount, View.VISIBLE);
            holder.setVisibility(R.id.iv_amount_bg, View.VISIBLE);
            bg.setImageDrawable(context.getResources().getDrawable(R.drawable.active_coupon_bg));
            holder.setTvText(R.id.tv_left, couponBean.getShowAmount());
        }
    }
}
