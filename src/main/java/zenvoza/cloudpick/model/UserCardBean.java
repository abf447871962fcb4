package zenvoza.cloudpick.model;

import java.util.List;

/**
 * The user's cards. status 0 means the card is on; scence is the card image URL.
 */
public class UserCardBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cardId;
        private String cardDesc;
        private String scence;
        private int status;

        public String getCardId() {
            return cardId;
        }

        public String getCardDesc() {
            return cardDesc;
        }

        public String getScence() {
            return scence;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
