/*
 * Holds a take-out order status reply: code, message, success flag and a nullable list of orders,
 * each carrying status, ids and description, all passable as Parcelables.
 */
package zenvoza.cloudpick.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderTakeOutStatusBean(

	var code: String? = null,

	var message: String? = null,

	var orderList: List<Order?>? = null,

	var success: Boolean? = null
): Parcelable {

	@Parcelize
	data class Order(

		var orderStatus: String? = null,

		var outOrderId: String? = null,

		var statusDesc: String? = null,

		var userId: String? = null
	): Parcelable
}
