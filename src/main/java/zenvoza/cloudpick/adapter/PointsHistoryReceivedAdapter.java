/*
 * Binds points history rows: a day header when the day changes from the row above, the entry's
 * bizId as text, its time, and a signed, coloured points value with an Earned or Redeemed tag. The
 * tag and colour come from the score type and the numeric score, and they overwrite the text and
 * colour set just before them.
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
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.utils.DateUtil;

public class PointsHistoryReceivedAdapter extends RcvSingleAdapter<IntegralFlowBean> {

    private OnClickListener listener;

    public PointsHistoryReceivedAdapter(Context context, List<IntegralFlowBean> datas) {
        super(context, R.layout.points_history_item, datas);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindView(RcvHolder holder, IntegralFlowBean itemData, int position) {
        // Uses the same day grouping as the order list: the first row always shows its date, and
        // later rows show it only when their day differs from the previous row.
        if (position == 0) {
            holder.setVisibility(R.id.layout_date, View.VISIBLE);
        } else {
            IntegralFlowBean flowBean = getDatas().get(position - 1);
            if (!equalTime(flowBean.getScoreTime(), itemData.getScoreTime())) {
                holder.setVisibility(R.id.layout_date, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.layout_date, View.GONE);
            }
        }
        holder.setTvText(R.id.tv_date, DateUtil.getDate(
                itemData.getScoreTime(), "dd MMM yyyy"));

        holder.setTvText(R.id.tv_content, itemData.getBizId());
        holder.setTvText(R.id.tv_create_time, DateUtil.getDate(itemData.getScoreTime(), "hh:mm aa")).setTvColor(R.id.tv_points, Color.parseColor("#F37021"));

        // Scores containing a minus sign are shown as they are and others get a leading +; the
        // branches below set this text again.
        if (itemData.getScore() != null && itemData.getScore().contains("-")) {
            holder.setTvText(R.id.tv_points, itemData.getScore());
        } else {
            holder.setTvText(R.id.tv_points, "+" + itemData.getScore());
        }
            TextView tvType = (TextView) holder.itemView.findViewById(R.id.tvType);
            TextView tvPoints = (TextView) holder.itemView.findViewById(R.id.tv_points);
            String score = itemData.getScore();
            // A missing score counts as 0 for the numeric test, which sends it to the Redeemed
            // branch unless the type is TYPE09.
            if (score == null) {
                score = "0";
            }

            float v = Float.parseFloat(score);

            // The order of checks matters. A TYPE09 entry is tagged Earned in grey with the raw
            // score whatever its sign. Otherwise a zero or negative score is Redeemed in orange,
            // and a positive one is Earned in green with a +. For -50 the tag is Redeemed and the
            // text is -50; for 20 the tag is Earned and the text is +20.
            if (itemData.getScoreType()
                    .equals(CardWaterEnum.TYPE09.getKEY())) {
                holder.setTvText(R.id.tv_points, itemData.getScore());
                tvType.setText("Earned");
                tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_777777));
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_point_777));
            } else if (v <= 0) {
                holder.setTvText(R.id.tv_points, itemData.getScore());
                tvType.setText("Redeemed");
                tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_f37021));
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_point_f37021));
            } else {
                holder.setTvText(R.id.tv_points, "+" + itemData.getScore());
                tvType.setText("Earned");
                tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_09ad86));
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_point_09ad86));
            }
    }

    /**
     * Compares only the calendar day, using year-month-day strings from DateUtil.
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
