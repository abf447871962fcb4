package zenvoza.cloudpick.model;

import java.util.List;

/**
 * The user's feedback threads.
 */
public class FeedbackListBean {

    private List<FeedbackBean> feedbackList;

    public List<FeedbackBean> getFeedbackList() {
        return feedbackList;
    }

    /**
     * One thread. feedbackStatus "D" means closed; unreadMsgCount is a decimal count.
     */
    public static class FeedbackBean {

        private String feedbackId;
        private String feedbackDesc;
        private String gmtCreate;
        private String feedbackStatus;
        private String unreadMsgCount;

        public String getFeedbackId() {
            return feedbackId;
        }

        public String getFeedbackDesc() {
            return feedbackDesc;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getFeedbackStatus() {
            return feedbackStatus;
        }

        public String getUnreadMsgCount() {
            return unreadMsgCount;
        }
    }
}
