package zenvoza.cloudpick.model;

import java.io.Serializable;

/**
 * A payment method the user has signed: payType1 is its PayType code, thirdAccount the card or
 * account number, invalidTime its expiry.
 */
public class ThirdTypeSignInfo implements Serializable {

    private String payType1;
    private String thirdAccount;
    private String invalidTime;
    private boolean defaultPayType;
    private boolean signed;

    public String getPayType1() {
        return payType1;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public boolean isDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(boolean defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public boolean isSigned() {
        return signed;
    }
}
