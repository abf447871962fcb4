/*
 * Binds order rows grouped under day headers. Each row compares its creation day with the previous
 * row's to decide whether to show the date header, then fills in the amount, goods count, time, a
 * store label and a status badge. A tap on the status badge passes the order to the listener set
 * through setListener. Goods thumbnails go into a nested grid with its own OrderImageAdapter,
 * which is built fresh on each bind.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.coorchice.library.SuperTextView;
import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.zxy.zxydialog.TToast;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.enums.OrderState;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.utils.DateUtil;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.NoTouchRecyclerView;
import zenvoza.cloudpick.utils.Tools;

public class OrderAdapter extends RcvSingleAdapter<Order> {

    private OnClickListener listener;

    private int maxVisibleGoodsImageCount = 4;

    public OrderAdapter(Context context, List<Order> datas) {
        super(context, R.layout.order_item, datas);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindView(RcvHolder holder, Order itemData, int position) {
        // Only the first row carries the refresh title; other rows hide it because their views are
        // recycled.
        if (position == 0) {
          holder.setVisibility(R.id.refreshTitle,View.VISIBLE);
        }else{
            holder.setVisibility(R.id.refreshTitle,View.GONE);
        }
        if (position == 0) {
            holder.setVisibility(R.id.layout_date, View.VISIBLE);
        } else {
            // Headers rely on the list being ordered so that orders of one day sit together; a row
            // shows the header only when its day differs from the row above.
            Order order = getDatas().get(position - 1);
            if (!equalTime(order.getGmtCreate(), itemData.getGmtCreate())) {
                holder.setVisibility(R.id.layout_date, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.layout_date, View.GONE);
            }
        }
        holder.setTvText(R.id.tv_date, DateUtil.getDate(
                itemData.getGmtCreate(), "dd MMM yyyy"));
        String d = itemData.getDiscountPrice(true);
        String g = String.format(mContext.getResources().getString(R.string.tv_goods_count),
                itemData.getCount());
        String gmtCreate = DateUtil.getDate(
                itemData.getGmtCreate(), "hh:mm aa");

        // The store label is the text inside the first ( and last ), or the full name when there
        // is none, so Shop (West) shows West.
        holder.setTvText(R.id.tv_order_amt_int, d)
                .setTvText(R.id.tv_goods_count, g)
                .setTvText(R.id.tv_time, gmtCreate)
                .setTvText(R.id.tv_store_name, getAbbreviation(itemData.getStoreName()).equals("") ? itemData.getStoreName() : getAbbreviation(itemData.getStoreName()));

        SuperTextView tv_status = (SuperTextView) holder.findView(R.id.tv_status);

        SuperTextView superTextView = (SuperTextView) holder.findView(R.id.tvTakeOut);
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemData);
                }
            }
        });
        // Take-out orders show the server's description in tvTakeOut; other orders show the name
        // and colour looked up from OrderState by status code.
        if (itemData.isTackOut()) {
            superTextView.setText(itemData.getStatusDesc());
            superTextView.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        } else {
            OrderState statusEnum = OrderState.getStatusEnum(itemData.getStatus());
            tv_status.setText(statusEnum.getName());
            tv_status.setSolid(Color.parseColor(statusEnum.getColor()));
            superTextView.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
        }

        // Orders without goods images get an empty thumbnail grid.
        if (itemData.getGoodsImageCount()==0) {
            ((NoTouchRecyclerView) holder.findView(com.cloudpick.zenvoza.sg.R.id.mRecyclerView)).setAdapter(null);
            return;
        }


        // The five-column grid gets at most the first five image URLs, so an order with eight
        // images shows five.
        NoTouchRecyclerView recyclerView = ((NoTouchRecyclerView) holder.findView(com.cloudpick.zenvoza.sg.R.id.mRecyclerView));
        OrderImageAdapter orderImageAdapter = new OrderImageAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
        recyclerView.setAdapter(orderImageAdapter);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < Math.min(itemData.getGoodsImageCount(),5); i++) {
            arrayList.add(itemData.getGoodsImageUrl(i));
        }
        orderImageAdapter.setNewData(arrayList);


    }

    /**
     * Builds a 58dp square thumbnail with a grey background and a placeholder, a left margin of 10
     * raw pixels and a right margin of 8dp, then starts loading the URL into it.
     */
    private ImageView newGoodsImageView(String imageUrl) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.image_placehold);
        imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrey));
        int dp = Tools.dp2px(mContext, 58);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
        layoutParams.setMargins(10, 0, Tools.dp2px(mContext, 8), 0);
        imageView.setLayoutParams(layoutParams);
        ImageLoaderWrapper.displayImage(mContext, imageView, imageUrl);

        imageView.setOnClickListener(v -> TToast.show("dads"));
        return imageView;
    }

    /**
     * Uses the first ( and the last ), so repeated brackets give everything between them; it
     * returns an empty string when either bracket is missing or they are out of order.
     */
    private String getAbbreviation(String storeName) {
        int leftIndex = storeName.indexOf("(");
        int rightIndex = storeName.lastIndexOf(")");
        if (leftIndex > -1 && rightIndex > -1 && rightIndex > leftIndex) {
            return storeName.substring(leftIndex + 1, rightIndex);
        } else {
            return "";
        }
    }

    /**
     * Cuts the name off one character before the first (, removing the character just before the
     * bracket, so Shop (West) gives Shop.
     */
    private String getStoresName(String name) {

        int leftIndex = name.indexOf("(");
        if (leftIndex > -1) {
            return name.substring(0, leftIndex - 1);
        }

        return name;

    }

    /**
     * Compares only the calendar day, by formatting both times as year-month-day strings.
     */
    private boolean equalTime(String oldTime, String newTime) {
        String oldTime1 = DateUtil.getDate(oldTime, "yyyy-MM-dd");
        String newTime1 = DateUtil.getDate(newTime, "yyyy-MM-dd");
        if (oldTime1.equals(newTime1)) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnClickListener {
        void onClick(Order order);
    }

}
