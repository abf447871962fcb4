/*
 * Binds trending goods into list rows, loading each good's image and showing its name and price.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.PreferentialBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class TrendingAdapter extends RcvSingleAdapter<PreferentialBean> {

    private Context context;

    public TrendingAdapter(Context context, List<PreferentialBean> list){
        super(context, R.layout.trending_goods_item,list);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, PreferentialBean bean, int i) {

        ImageView view =(ImageView) holder.findView(R.id.iv_goods_image);
        ImageLoaderWrapper.displayImage(context,view,bean.getGoodsImgUrl());
        // The price is joined to a "$" prefix as given, with no formatting or rounding.
        holder.setTvText(R.id.tv_goods_name,bean.getGoodsName())
              .setTvText(R.id.tv_goods_price,"$"+bean.getGoodsPrice());

    }



}
