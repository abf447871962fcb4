package zenvoza.cloudpick.model;

import java.util.List;

/**
 * One feedback thread with its replies, oldest first.
 */
public class FeedbackDetailBean {

    private List<FeedbackReplyListBean> feedbackReplyList;

    public List<FeedbackReplyListBean> getFeedbackReplyList() {
        return feedbackReplyList;
    }

    /**
     * One reply in the thread. No member is read yet.
     */
    public static class FeedbackReplyListBean {
    }
}
