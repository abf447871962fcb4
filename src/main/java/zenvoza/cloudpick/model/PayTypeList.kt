/*
 * Holds a reply listing payment types with a code and success flag; every field defaults to null,
 * so both classes can be built without arguments.
 */
package zenvoza.cloudpick.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayTypeList(
    var code: String? = null,
    var payTypeList: List<PayType?>? = null,
    var success: Boolean? = null
) : Parcelable {

    /**
     * Each payment type, including its sign, level and refund settings, is kept as nullable
     * strings.
     */
    @Parcelize
    data class PayType(
        var extField: String? = null,
        var needSign: String? = null,
        var payChannel: String? = null,
        var payChannelDesc: String? = null,
        var payLevel: String? = null,
        var payType: String? = null,
        var payTypeDesc: String? = null,
        var refundType: String? = null,
        var withholdType: String? = null
    ) : Parcelable
}
