/*
 * Lists card flow entries grouped by day. A date header is shown on the first row and on any row
 * whose calendar day differs from the previous item's, so entries must arrive with same-day
 * entries next to each other. Each row shows the card id, time of day, an unsigned amount prefixed
 * with the yuan string and given a sign, and a type badge whose text, colour and background come
 * from the flow type. The listener passed to setListener is only stored.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.enums.CardWaterEnum;
import zenvoza.cloudpick.model.CardFlowBean;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.utils.DateUtil;

public class CashBackCardAdapter extends RcvSingleAdapter<CardFlowBean.CardFlowsBean> {

    private OnClickListener listener;

    public CashBackCardAdapter(Context context, List<CardFlowBean.CardFlowsBean> orders) {
        super(context, R.layout.adapter_cash_back_card, orders);
    }

    @Override
    public void onBindView(RcvHolder holder, CardFlowBean.CardFlowsBean bean, int position) {
        // The first row has no previous item to compare with, so it always shows the header.
        if (position == 0) {
            holder.setVisibility(R.id.layout_date, View.VISIBLE);
        } else {
            // Compares with the item before it in the adapter's data; entries at different times
            // on the same day share one header.
            boolean isEqual = equalTime(this.getDatas().get(position - 1).getFlowDate(), bean.getFlowDate());
            if (!isEqual) {
                holder.setVisibility(R.id.layout_date, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.layout_date, View.GONE);
            }
        }

        // The date text is set even when the header is hidden, so a recycled holder shows the
        // right date once the header becomes visible.
        holder.setTvText(R.id.tv_date, DateUtil.getDate(bean.getFlowDate(), "dd MMM yyyy"));

        holder.setTvText(R.id.tv_content, bean.getCardId())
                .setTvText(R.id.tv_create_time, DateUtil.getDate(bean.getFlowDate(), "hh:mm aa"))
                .setTvColor(R.id.tv_points, Color.parseColor("#F37021"));

        TextView tvType = (TextView) holder.itemView.findViewById(R.id.tvType);
        TextView tvPoints = (TextView) holder.itemView.findViewById(R.id.tv_points);

        String yuan = mContext.getResources().getString(R.string.yuan);
        // The sign is dropped here and added per branch: amount "-12.5" gives yuan + "12.5", "10"
        // gives yuan + "10.0" from float-to-string, and a null amount gives yuan + "0".
        String scoreStr = yuan + (bean.getAmount() == null ? "0" : Math.abs(Float.parseFloat(bean.getAmount())));
        // An entry of type TYPE09 shows as an expiry, TYPE04 as a redemption (both negative), and
        // TYPE08 as earned (positive).
        if (bean.getType().equals(CardWaterEnum.TYPE09.getKEY())) {
            holder.setTvText(R.id.tv_points, "-" + scoreStr);
            tvType.setText("expire");
            tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_777777));
            tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_point_777));
        } else if (bean.getType().equals(CardWaterEnum.TYPE04.getKEY())) {
            holder.setTvText(R.id.tv_points, "-" + scoreStr);
            tvType.setText("Redeemed");
            tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_f37021));
            tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_point_f37021));
        } else if (bean.getType().equals(CardWaterEnum.TYPE08.getKEY())) {
            holder.setTvText(R.id.tv_points, "+" + scoreStr);
            tvType.setText("Earned");
            tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_09ad86));
            tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_point_09ad86));
        }
    }

    public interface OnClickListener {
        void onClick(Order order);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both flow dates are reduced to yyyy-MM-dd strings before comparing, so only the calendar day
     * matters and the time of day is ignored.
     */
    private boolean equalTime(String data1, String data2) {
        String str1 = DateUtil.getDate(data1, "yyyy-MM-dd");
        String str2 = DateUtil.getDate(data2, "yyyy-MM-dd");
        if (str1.equals(str2))
            return true;
        return false;
    }

}
