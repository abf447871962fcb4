/*
 * Binds points-shop products into list rows, showing name, description, score and an image loaded
 * from the product's index image.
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

public class PointsIntegralProductAdapter extends RcvSingleAdapter<IntegralProductBean> {

    /**
     * Held as a BaseActivity, not a plain Context, because that is the type the image loader call
     * is given.
     */
    private BaseActivity context;

    public PointsIntegralProductAdapter(BaseActivity context, List<IntegralProductBean> list){
        super(context, R.layout.points_integral_product_item,list);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, IntegralProductBean bean, int i) {

        holder.setTvText(R.id.tv_amount,bean.getProductName());
        holder.setTvText(R.id.tv_title,bean.getProductDesc());
        holder.setTvText(R.id.tv_points,bean.getScore()+"");
        ImageView imageView = (ImageView)holder.findView(R.id.iv_coupon_bg);
        // The image view is looked up on each bind and handed to the shared image loader wrapper
        // with the product's image address.
        ImageLoaderWrapper.displayImage(context,imageView, bean.getIndexImg());

    }



}
