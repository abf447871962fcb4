/*
 * Binds each IntegralProductBean to a product tile showing its name, its score as text and an
 * image loaded from its index image.
 */
package zenvoza.cloudpick.adapter;

import android.widget.ImageView;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class FragIntegralProductAdapter extends RcvSingleAdapter<IntegralProductBean> {
    private BaseActivity context;

    public FragIntegralProductAdapter(BaseActivity context, List<IntegralProductBean> couponBeans) {
        super(context, R.layout.frag_integral_product_item, couponBeans);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, IntegralProductBean couponBean, int i) {
        holder.setTvText(R.id.tv_amount, couponBean.getProductName());
        // The score is turned into a String by concatenating it with "".
        holder.setTvText(R.id.tv_points, couponBean.getScore() + "");

        ImageView img = (ImageView) holder.findView(R.id.iv_coupon_bg);
        // The image is loaded with the BaseActivity passed to the constructor, not the base
        // adapter's context.
        ImageLoaderWrapper.displayImage(context, img, couponBean.getIndexImg());
    }
}
