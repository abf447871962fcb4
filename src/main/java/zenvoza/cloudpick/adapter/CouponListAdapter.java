/*
 * Fills each coupon card with its amount, name, description and validity dates. It adds a used or
 * expired overlay when the adapter's couponType asks for one. It then picks the amount badge's
 * background from the coupon's scene code, or, when the scene string contains "#", shows an image
 * loaded from it instead of the badge.
 */
package zenvoza.cloudpick.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class CouponListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private int couponType = 0;//0:正常；1:已使用；2:过期

    /**
     * couponType is fixed per adapter instance, so every row in one list gets the same overlay
     * state.
     */
    public CouponListAdapter(int layoutResId,int couponType) {
        super(layoutResId);
        this.couponType=couponType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        String fromDate="";
        String toDate="";
        try {
            // Keeps the text before the first space and replaces '-' with '.', so "yyyy-MM-dd
            // HH:mm:ss" becomes "yyyy.MM.dd"; a null date is caught and leaves the remaining
            // strings empty, possibly showing just "-".
            fromDate=item.getFromDate().split(" ")[0].replace("-",".");
            toDate=item.getToDate().split(" ")[0].replace("-",".");
        }catch (Exception e){
            e.printStackTrace();
        }

        helper.setText(R.id.tvAmount,item.getShowAmount())
                .setText(R.id.tvTitle,item.getCouponName())
                .setText(R.id.tvDesc,item.getCouponDesc())
                .setText(R.id.tvDate,fromDate+"-"+toDate);
        ImageView ivType=helper.getView(R.id.ivType);
        View view=helper.getView(R.id.shade);
        // State 0 hides both the badge icon and the shade; states 1 and 2 show the shade with a
        // used or expired icon.
        if(couponType==0){
            ivType.setVisibility(View.GONE);
            ivType.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }else if(couponType==1){
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(R.drawable.coupon_used);
            view.setVisibility(View.VISIBLE);
        }else if(couponType==2){
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(R.drawable.coupon_outtime);
            view.setVisibility(View.VISIBLE);
        }

        // Badge and image visibility are reset before the switch because holders are recycled
        // between coupons of different kinds.
        View tvAmount = helper.getView(R.id.tvAmount);
        tvAmount.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) helper.getView(R.id.iv_coupon_image);
        iv.setVisibility(View.GONE);
        // Scene codes "1" to "4" choose a badge colour; any other value falls to default.
        switch (item.getScence()) {
            case "1":
                tvAmount.setBackgroundResource(R.drawable.coupon_green);
                break;
            case "2":
                tvAmount.setBackgroundResource(R.drawable.coupon_red);
                break;
            case "3":
                tvAmount.setBackgroundResource(R.drawable.coupon_orange);
                break;
            case "4":
                tvAmount.setBackgroundResource(R.drawable.coupon_blue);
                break;
            default:
                // INVISIBLE keeps the amount view's layout space while the image replaces it; the
                // loaded image is the scene string minus its first character.
                if (item.getScence().contains("#")) {
                    tvAmount.setVisibility(View.INVISIBLE);
                    iv.setVisibility(View.VISIBLE);
                    ImageLoaderWrapper.displayImage(mContext, iv, item.getScence().substring(1));
                } else {
                    tvAmount.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                    tvAmount.setBackgroundResource(R.drawable.coupon_red);
                }
        }
    }
}
