package zenvoza.cloudpick.model;

/**
 * A way to pay a recharge order, offered with the order: payType is its PayType code,
 * payTypeDesc its name; isDefault marks the user's default method.
 */
public class PayTypeBean {

    private String payType;
    private String payTypeDesc;
    private boolean isDefault;

    public String getPayType() {
        return payType;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
