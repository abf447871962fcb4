/*
 * Holds one take-out code's order details and its goods list, and makes both types Parcelable so
 * they can travel in an Intent or Bundle.
 */
package zenvoza.cloudpick.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TakeOutCodeDetailBean(
        var channel: String? = null,
        var code: String? = null,
        var createTime: Long? = null,
        var goodsList: List<Goods>? = null,
        var isPrint: Int? = null,
        var isRefund: String? = null,
        var orderAmt: String? = null,
        var orderId: String? = null,
        var orderStatus: String? = null,
        var outOrderId: String? = null,
        var payStatus: String? = null,
        var pickNo: String? = null,
        var pickerPhone: String? = null,
        var remark: String? = null,
        var storeId: String? = null,
        var success: Boolean? = null,
        var type: String? = null,
        var userId: String? = null
) : Parcelable {
    /**
     * Goods must itself be Parcelable, because goodsList is written into the outer parcel.
     */
    @Parcelize
    data class Goods(
            var code: String? = null,
            var goodsId: String? = null,
            var goodsName: String? = null,
            var goodsNum: Int? = null,
            var onSellGoodsId: String? = null,
            var price: String? = null,
            var refundNum: Int? = null,
            var success: Boolean? = null
    ) : Parcelable
}
