package zenvoza.cloudpick.adapter;

import android.content.Context;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.utils.DateUtil;

/**
 * Rows of the points record: what the points were for, when, and the points with their sign
 * (spent in grey, earned in orange).
 */
public class IntegralRecordAdapter extends RcvSingleAdapter<IntegralFlowBean> {

    public IntegralRecordAdapter(Context context, List<IntegralFlowBean> datas) {
        super(context, R.layout.rc_integral_record_item, datas);
    }

    @Override
    public void onBindView(RcvHolder holder, IntegralFlowBean itemData, int position) {
        String score = itemData.getScore() == null ? "0" : itemData.getScore();
        boolean spent = score.contains("-");
        holder.setTvText(R.id.tv_content, itemData.getBizId())
                .setTvText(R.id.tv_create_time, DateUtil.getDate(itemData.getScoreTime(), "dd MMM yyyy hh:mm aa"))
                .setTvText(R.id.tv_points, spent || score.startsWith("+") ? score : "+" + score)
                .setTvColorRes(R.id.tv_points, spent ? R.color.c_999 : R.color.c_ec6a2f);
    }
}
