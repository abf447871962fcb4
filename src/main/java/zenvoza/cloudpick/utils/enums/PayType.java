package zenvoza.cloudpick.utils.enums;

/**
 * Payment methods. code is the server's pay type (also a saved method's payType1); refundCode is
 * the type an order shows once that payment was refunded.
 */
public enum PayType {
    GRAB_PAY("grabpay", "grabpay_refund"),
    ADYEN_PAY("adyen", "adyen_refund"),
    NETS_PAY("nets", "nets_refund"),
    DBS_PAY("dbs_paylah", "dbs_paylah_refund");

    private final String code;
    private final String refundCode;

    PayType(String code, String refundCode) {
        this.code = code;
        this.refundCode = refundCode;
    }

    public String getCode() {
        return code;
    }

    public String getRefundCode() {
        return refundCode;
    }
}
