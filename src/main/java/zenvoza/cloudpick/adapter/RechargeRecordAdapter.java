package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.RechargeFlowBean;
import zenvoza.cloudpick.utils.DateUtil;

/**
 * Wallet recharge records: when, how much was topped up and given, and the payment method used.
 */
public class RechargeRecordAdapter extends RcvSingleAdapter<RechargeFlowBean> {

    public RechargeRecordAdapter(Context context, List<RechargeFlowBean> datas) {
        super(context, R.layout.recharge_record_item, datas);
    }

    @Override
    public void onBindView(RcvHolder holder, RechargeFlowBean itemData, int position) {
        String yuan = mContext.getString(R.string.yuan);
        holder.setTvText(R.id.tv_create_time, DateUtil.getDate(itemData.getGmtCreate(), "dd MMM yyyy hh:mm aa"));
        holder.setTvText(R.id.tv_amount, "+" + yuan + itemData.getAmount());
        holder.setTvText(R.id.tv_pay_type, TextUtils.isEmpty(itemData.getPayTypeDesc()) ? itemData.getPayType() : itemData.getPayTypeDesc());
        if (TextUtils.isEmpty(itemData.getGiveAmount()) || itemData.getGiveAmount().matches("0+(\\.0+)?")) {
            holder.setVisibility(R.id.tv_give, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_give, View.VISIBLE);
            holder.setTvText(R.id.tv_give, mContext.getString(R.string.recharge_give, yuan + itemData.getGiveAmount()));
        }
    }
}
