/*
 * Maps order status codes to a display label and a hex text colour. getStatusEnum finds a constant
 * by exact, case-sensitive match on the code and falls back to INIT for any unknown code,
 * including null.
 */
package zenvoza.cloudpick.enums;

public enum OrderState {
    INIT("init","UNPAID","#F32121"),
    IN_PAYMENT("in_payment","PAYING","#F32121"),
    SUCCESS("success","PAID","#09AD86"),
    TIMEOUT("timeout","TIMEOUT","#F32121"),//超时未支付
    CLOSED("closed","CLOSE","#00A4E4"),
    REFUND_SUCCESS("refund_success","REFUNDED","#00A4E4"),
    /**
     * refund_success and refund_inprocess share the REFUNDED label, so the label alone cannot tell
     * them apart; compare codes instead.
     */
    REFUND_FAIL("refund_fail","REFUNDED FAIL","#00A4E4"),
    REFUND_INPROCESS("refund_inprocess","REFUNDED","#00A4E4")
    ;

    private final String code;
    private final String name;
    private final String color;

    OrderState(String code, String name, String color) {
        this.code = code;
        this.name = name;
        this.color = color;
    }

    public String getCode(){
        return this.code;
    }
    public String getName(){
        return this.name;
    }

    public String getColor() {
        return color;
    }

    /**
     * Example: getStatusEnum("paid") returns INIT, because matching uses the code column
     * ("success"), not the label "PAID".
     */
    public static OrderState getStatusEnum(String code){
        for(OrderState orderState : OrderState.values()){
            if(orderState.getCode().equals(code)){
                return orderState;
            }
        }
        return OrderState.INIT;
    }
}
