/*
 * Binds coupon rows in one of two looks chosen by the scene string: one containing a # is a
 * picture coupon loaded from that string, and any other gets the default background with the
 * amount shown. State 0 keeps its colours and any other state greys the background. States 0, 1
 * and 2 each pick a badge colour and an expiring, used or expired date line.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.coorchice.library.SuperTextView;
import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.utils.DateUtil;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.Tools;

public class MyRewardsCouponAdapter extends RcvSingleAdapter<Coupon> {

    private Context context;

    public MyRewardsCouponAdapter(Context context, List<Coupon> datas) {
        super(context, R.layout.my_rewards_coupon_item, datas);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, Coupon itemData, int position) {

        ImageView imageView = (ImageView) holder.findView(R.id.iv_coupon_bg);
        // A recycled view may still carry the grey filter from a used or expired coupon, so the
        // filter is cleared before every bind.
        imageView.clearColorFilter();

        if (itemData.getScence().contains("#")) {
            holder.setVisibility(R.id.layout_show_amount, View.GONE);
            holder.setVisibility(R.id.iv_amount_bg, View.GONE);

            // substring(1) drops the first character, which is the # when it leads the string; the
            // default coupon background serves as the placeholder.
            ImageLoaderWrapper.displayImage(mContext, imageView,itemData.getScence().substring(1), R.drawable.active_coupon_bg);
            // Any state other than 0 turns whatever bitmap the view holds at this moment grey: the
            // placeholder, a BitmapDrawable; a grey filter on the view also covers the picture that comes later.
            if (itemData.getState()!=0) {
                Bitmap bitMap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                imageView.setImageBitmap(Tools.toGrayscale(bitMap));
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
        } else {
            holder.setVisibility(R.id.layout_show_amount, View.VISIBLE);
            holder.setVisibility(R.id.iv_amount_bg, View.VISIBLE);

            // The drawable is set before the grey step so the BitmapDrawable cast below reads this
            // background's bitmap; no view filter is added because no later image replaces it
            // here.
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.active_coupon_bg));
            if (itemData.getState()!=0) {
                Bitmap bitMap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                imageView.setImageBitmap(Tools.toGrayscale(bitMap));
            }
            holder.setTvText(R.id.tv_left, itemData.getShowAmount());
        }
        holder.setTvText(R.id.tv_product_desc, itemData.getCouponDesc())
                .setTvText(R.id.tv_product_name, itemData.getCouponName());

        SuperTextView bg = (SuperTextView) holder.findView(R.id.iv_amount_bg);

        // State 0 uses the expiry date and a yellow badge. State 1 shows the business date as the
        // used date and state 2 the expiry date, both with a grey badge.
        switch (itemData.getState()) {
            case 0:

                bg.setSolid(Color.parseColor("#FFDD00"));
                holder.setTvText(R.id.tv_expiry_date,
                        "Expiring on " + DateUtil.getDate(itemData.getToDate(), "dd MMM yyyy"));
                break;
            case 1:
                bg.setSolid(Color.parseColor("#CCCCCC"));
                holder.setTvText(R.id.tv_expiry_date,
                        "Used on " + DateUtil.getDate(itemData.getBizDate(), "dd MMM yyyy"));
                break;
            case 2:
                bg.setSolid(Color.parseColor("#CCCCCC"));
                holder.setTvText(R.id.tv_expiry_date,
                        "Expired on " + DateUtil.getDate(itemData.getToDate(), "dd MMM yyyy"));
                break;
        }
    }
}
