/*
 * Maps each two-digit card transaction code, 01 through 09, to its Chinese display label; both
 * fields are mutable.
 */
package zenvoza.cloudpick.enums

enum class CardWaterEnum(var KEY: String, var VALUE: String) {
    TYPE01("01", "充值"),
    TYPE02("02", "消费"),
    TYPE03("03", "退款"),
    TYPE04("04", "优惠"),
    TYPE05("05", "外卖单"),
    TYPE06("06", "升级"),
    TYPE07("07", "赠金消费"),
    TYPE08("08", "消费返现"),
    TYPE09("09", "余额到期")
}
