/*
 * Binds exchange records into a list whose rows share a day header, shown only on the first row or
 * when a record falls on a different day than the row above. Each row shows the fixed text
 * "Rewards", the exchange time of day and the score in black.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.ExchangeRecordBean;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.utils.DateUtil;

public class PointsHistoryUsedAdapter extends RcvSingleAdapter<ExchangeRecordBean> {

    private OnClickListener listener;

    public PointsHistoryUsedAdapter(Context context, List<ExchangeRecordBean> list){
        super(context, R.layout.points_history_item,list);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(RcvHolder holder, ExchangeRecordBean bean, int i) {
        // The header groups rows only when records of the same day are next to each other; two
        // records on the same day that are split by another day's record each get their own
        // header.
        if(i == 0){
            holder.setVisibility(R.id.layout_date,View.VISIBLE);
        }else{
            if(!equalTime(getDatas().get(i-1).getExchangeTime(),bean.getExchangeTime())){
                holder.setVisibility(R.id.layout_date,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.layout_date,View.GONE);
            }
        }
        holder.setTvText(R.id.tv_date, DateUtil.getDate(bean.getExchangeTime(),"MMM dd yyyy"));

        holder.setTvText(R.id.tv_content, "Rewards")
              .setTvText(R.id.tv_create_time, DateUtil.getDate(bean.getExchangeTime(),"hh:mm aa"))
              .setTvText(R.id.tv_points, bean.getScore()+"")
                .setTvColor(R.id.tv_points, Color.parseColor("#000000"));
    }

    /**
     * Compares only the calendar day by formatting both times as yyyy-MM-dd strings. Two times on
     * the same day at different hours format to the same string and count as equal.
     */
    private boolean equalTime(String time,String time2){
        String start = DateUtil.getDate(time, "yyyy-MM-dd");
        String end= DateUtil.getDate(time2, "yyyy-MM-dd");
        if(start.equals(end)){
            return true;
        }
        return false;
    }

    public interface OnClickListener{
        void onClick(Order order);
    }
}
