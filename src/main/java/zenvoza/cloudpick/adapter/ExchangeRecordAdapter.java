package zenvoza.cloudpick.adapter;

import android.content.Context;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.ExchangeRecordBean;
import zenvoza.cloudpick.utils.DateUtil;

/**
 * Rows of the exchange record: when each exchange happened and the points it cost.
 */
public class ExchangeRecordAdapter extends RcvSingleAdapter<ExchangeRecordBean> {

    public ExchangeRecordAdapter(Context context, List<ExchangeRecordBean> datas) {
        super(context, R.layout.rc_exchange_record_item, datas);
    }

    @Override
    public void onBindView(RcvHolder holder, ExchangeRecordBean itemData, int position) {
        holder.setTvText(R.id.tv_create_time, DateUtil.getDate(itemData.getExchangeTime(), "dd MMM yyyy hh:mm aa"))
                .setTvText(R.id.tv_points, "-" + itemData.getScore());
    }
}
