/*
 * Binds orders into wallet list rows, showing each order's creation time and an amount taken from
 * the order.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.utils.DateUtil;

public class WalletOrderAdapter extends RcvSingleAdapter<Order> {

    private Context context;

    public WalletOrderAdapter(Context context, List<Order> list){
        super(context, R.layout.wallet_order_item,list);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, Order order, int i) {

        // Pattern "dd MMM yyyy hh:mm aa" gives a 12-hour clock with an AM/PM marker.
        holder.setTvText(R.id.tv_create_time, DateUtil.getDate(order.getGmtCreate(),"dd MMM yyyy hh:mm aa"));
        holder.setTvText(R.id.tv_order_amt,order.getDiscountPrice(true));



    }



}
