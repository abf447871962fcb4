package zenvoza.cloudpick.model;

/**
 * A way to pay a recharge order, offered with the order. No member is read yet.
 */
public class PayTypeBean {
}
