package zenvoza.cloudpick.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.FeedbackDetailBean;
import zenvoza.cloudpick.utils.DateUtil;

/**
 * The messages of a feedback thread: who wrote each one, its text and its date.
 */
public class FeedbackDetailAdapter extends BaseQuickAdapter<FeedbackDetailBean.FeedbackReplyListBean, BaseViewHolder> {

    public FeedbackDetailAdapter(List<FeedbackDetailBean.FeedbackReplyListBean> data) {
        super(R.layout.item_feedback_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackDetailBean.FeedbackReplyListBean item) {
        helper.setText(R.id.tvName, "USER".equals(item.getReplyType())
                        ? mContext.getString(R.string.label_you) : mContext.getString(R.string.label_customer_service))
                .setText(R.id.tvContent, item.getContent())
                .setText(R.id.tvDate, DateUtil.getDate(item.getGmtCreate(), "dd MMM yyyy HH:mm"));
    }
}
