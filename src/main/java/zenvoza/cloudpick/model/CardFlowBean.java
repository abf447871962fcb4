package zenvoza.cloudpick.model;

import java.util.List;

/**
 * One page of a card's transaction flow, with the card's remaining amount.
 */
public class CardFlowBean {

    private String code;
    private String message;
    private String spareAmount;
    private List<CardFlowsBean> cardFlows;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSpareAmount() {
        return spareAmount;
    }

    public List<CardFlowsBean> getCardFlows() {
        return cardFlows;
    }

    /**
     * One transaction. type is a CardWaterEnum key; ext is a JSON object text (billsCashBackAmt for
     * cash-back entries). Amounts are decimal text.
     */
    public static class CardFlowsBean {

        private String cardId;
        private String cardType;
        private String type;
        private String typeDesc;
        private String amount;
        private String spareAmount;
        private String flowDate;
        private String storeName;
        private String orderId;
        private String ext;

        public String getCardId() {
            return cardId;
        }

        public String getCardType() {
            return cardType;
        }

        public String getType() {
            return type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getAmount() {
            return amount;
        }

        public String getSpareAmount() {
            return spareAmount;
        }

        public String getFlowDate() {
            return flowDate;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getExt() {
            return ext;
        }
    }
}
