package zenvoza.cloudpick.model;

/**
 * One paid wallet recharge: amount paid and amount given on top (decimal text), the PayType code
 * it was paid with (and its name) and when.
 */
public class RechargeFlowBean {

    private String orderId;
    private String amount;
    private String giveAmount;
    private String payType;
    private String payTypeDesc;
    private String gmtCreate;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }
}
