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
     * One message in the thread. replyType tells who wrote it: "USER" the user, "SERVICE" the
     * shop's customer service. gmtCreate is the server's date text.
     */
    public static class FeedbackReplyListBean {

        private String content;
        private String replyType;
        private String gmtCreate;

        public String getContent() {
            return content;
        }

        public String getReplyType() {
            return replyType;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }
    }
}
