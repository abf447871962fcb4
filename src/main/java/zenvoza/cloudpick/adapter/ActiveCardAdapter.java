/*
 * Shows each CardBean as a row with its remaining value amount to two decimals and a circular
 * progress of how much of the original amount has been used.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.widget.CircularProgressView;

public class ActiveCardAdapter extends RcvSingleAdapter<CardBean> {
    private Context context;

    public ActiveCardAdapter(Context context, List<CardBean> cardBeans) {
        super(context, R.layout.active_card_item, cardBeans);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, CardBean cardBean, int i) {
        CircularProgressView progressView = (CircularProgressView) holder.findView(R.id.tv_progress);
        // This parse sits outside the try below, so an unparsable value amount is not caught here.
        holder.setTvText(R.id.tv_left, String.format("%.2f", Float.parseFloat(cardBean.getValueAmount())));
        int progress = 100;
        try {
            // Progress is the used share of the original amount, truncated to an int: original
            // "50" and value "20" give (50-20)/50*100 = 60; a parse failure keeps 100.
            progress = (int) ((Float.parseFloat(cardBean.getOrigAmount()) - Float.parseFloat(cardBean.getValueAmount())) / Float.parseFloat(cardBean.getOrigAmount()) * 100);
        } catch (Exception e) {
            // unparsable amounts keep the default progress
        }
        progressView.setProgress(progress);
    }
}
