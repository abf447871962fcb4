/*
 * Feedback list rows that show only each entry's creation time, formatted by DateUtil as day,
 * short month name and four-digit year.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.FeedbackListBean;
import zenvoza.cloudpick.utils.DateUtil;

public class NewFeedbackListAdapter extends RcvSingleAdapter<FeedbackListBean.FeedbackBean> {

    public NewFeedbackListAdapter(Context context, List<FeedbackListBean.FeedbackBean> datas) {
        // Each row inflates activity_feedback_list_item, and no other view in it is bound here.
        super(context, R.layout.activity_feedback_list_item, datas);
    }

    @Override
    public void onBindView(RcvHolder holder, FeedbackListBean.FeedbackBean itemData, int position) {

        holder.setTvText(R.id.tv_date, DateUtil.getDate(
                itemData.getGmtCreate(), "dd MMM yyyy"));
    }
}
