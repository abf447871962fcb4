package zenvoza.cloudpick.model;

/**
 * One wallet recharge record. No member is read yet.
 */
public class RechargeFlowBean {
}
