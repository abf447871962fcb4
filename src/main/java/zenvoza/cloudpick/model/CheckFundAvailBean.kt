/*
 * Holds a nested record of a header and a body, where the body carries a list of per-entry data,
 * and lets the whole tree pass through an Android Parcel. At every level, writeToParcel writes the
 * fields in a fixed order and the Parcel constructor reads them back in that same order, so the
 * two must always be edited together. Each nullable nested object is preceded by an int marker, 1
 * when present and 0 when null. The Parcel machinery rebuilds each object through its CREATOR,
 * which simply calls the Parcel constructor.
 */
package zenvoza.cloudpick.model

import android.os.Parcel
import android.os.Parcelable

data class CheckFundAvailBean(
		var body: Body? = null,
		var header: Header? = null
): Parcelable {

	/**
	 * Reads the body and then the header, each behind its marker; this order mirrors
	 * writeToParcel. A 0 marker yields null without reading anything more.
	 */
	constructor(source: Parcel): this(
		source.readInt().takeIf { it != 0 }?.let { Body.CREATOR.createFromParcel(source) },
		source.readInt().takeIf { it != 0 }?.let { Header.CREATOR.createFromParcel(source) }
	)

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// A present body is written as 1 followed by its own fields, and an absent one as a lone
		// 0. The constructor depends on this marker to know whether any fields follow.
		if (body != null) {
			dest.writeInt(1)
			body!!.writeToParcel(dest, 0)
		} else dest.writeInt(0)
		if (header != null) {
			dest.writeInt(1)
			header!!.writeToParcel(dest, 0)
		} else dest.writeInt(0)
	}
	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which is how the Parcelable framework looks
		 * it up.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<CheckFundAvailBean> = object :
			Parcelable.Creator<CheckFundAvailBean> {
			override fun createFromParcel(source: Parcel): CheckFundAvailBean? {
				return CheckFundAvailBean(
					source)
			}

			override fun newArray(size: Int): Array<CheckFundAvailBean?> = arrayOfNulls(size)
		}
	}

	data class Body(
			var approval_code: String? = null,
			var entry_mode: String? = null,
			var nets_tag_2: String? = null,
			var processing_code: String? = null,
			var response_code: String? = null,
			var ret_ref_num: String? = null,
			var retailer_id: String? = null,
			var settlement_date: String? = null,
			var stan: String? = null,
			var terminal_id: String? = null,
			var trxn_amount: String? = null,
			var trxn_date: String? = null,
			var trxn_time: String? = null,
			var txn_specific_data: List<TxnSpecificData?>? = null,
			var xmit_datetime: String? = null
	): Parcelable {

		/**
		 * Reads the thirteen strings in declaration order, then the optional list, then
		 * xmit_datetime last, matching writeToParcel. The list is decoded as a presence marker, a
		 * size, and then a marker per element before that element's fields. A 0 presence marker
		 * gives a null list, while a size of 0 gives an empty list.
		 */
		constructor(source: Parcel): this(
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readInt().takeIf { it != 0 }?.let { mutableListOf<TxnSpecificData?>().apply { repeat(source.readInt()) { add(source.readInt().takeIf { it != 0 }?.let { TxnSpecificData.CREATOR.createFromParcel(source) }) } } },
				source.readString()
		)

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(approval_code)
			dest.writeString(entry_mode)
			dest.writeString(nets_tag_2)
			dest.writeString(processing_code)
			dest.writeString(response_code)
			dest.writeString(ret_ref_num)
			dest.writeString(retailer_id)
			dest.writeString(settlement_date)
			dest.writeString(stan)
			dest.writeString(terminal_id)
			dest.writeString(trxn_amount)
			dest.writeString(trxn_date)
			dest.writeString(trxn_time)
			// Example: a list [a, null] is written as 1, 2, 1, then a's eight strings, then 0. A
			// null list is written as a single 0 with no size.
			if (txn_specific_data != null) {
				dest.writeInt(1)
				with(txn_specific_data!!) {
					dest.writeInt(size)
					forEach { 
						if (it != null) {
							dest.writeInt(1)
							it.writeToParcel(dest, 0)
						} else dest.writeInt(0)
					}
				}
			} else dest.writeInt(0)
			// This field comes after the list, not beside the other strings, so the reader must
			// consume the whole list before reading it.
			dest.writeString(xmit_datetime)
		}
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Body> = object :
				Parcelable.Creator<Body> {
				override fun createFromParcel(source: Parcel): Body? {
					return Body(
						source)
				}

				override fun newArray(size: Int): Array<Body?> = arrayOfNulls(size)
			}
		}

		data class TxnSpecificData(
				var bank_fiid: String? = null,
				var issuer_auth_flag: String? = null,
				var issuer_name: String? = null,
				var mtoken_status: String? = null,
				var rfu: String? = null,
				var sub_data: String? = null,
				var sub_id: String? = null,
				var sub_length: String? = null
		): Parcelable {

			/**
			 * Reads the eight strings in the same order writeToParcel writes them; adding a field
			 * means changing both places.
			 */
			constructor(source: Parcel): this(
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString()
			)

			override fun describeContents(): Int = 0

			override fun writeToParcel(dest: Parcel, flags: Int) {
				dest.writeString(bank_fiid)
				dest.writeString(issuer_auth_flag)
				dest.writeString(issuer_name)
				dest.writeString(mtoken_status)
				dest.writeString(rfu)
				dest.writeString(sub_data)
				dest.writeString(sub_id)
				dest.writeString(sub_length)
			}
			companion object {
				@JvmField
				val CREATOR: Parcelable.Creator<TxnSpecificData> = object :
					Parcelable.Creator<TxnSpecificData> {
					override fun createFromParcel(source: Parcel): TxnSpecificData? {
						return TxnSpecificData(
							source)
					}

					override fun newArray(size: Int): Array<TxnSpecificData?> = arrayOfNulls(size)
				}
			}
		}
	}

	data class Header(
			var mti: String? = null,
			var nets_tag_1: String? = null,
			var originator_code: String? = null,
			var product_indicator: String? = null,
			var release_number: String? = null,
			var responder_code: String? = null,
			var status: String? = null
	): Parcelable {

		/**
		 * Reads the seven strings in declaration order, matching writeToParcel below.
		 */
		constructor(source: Parcel): this(
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString()
		)

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(mti)
			dest.writeString(nets_tag_1)
			dest.writeString(originator_code)
			dest.writeString(product_indicator)
			dest.writeString(release_number)
			dest.writeString(responder_code)
			dest.writeString(status)
		}
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Header> = object :
				Parcelable.Creator<Header> {
				override fun createFromParcel(source: Parcel): Header? {
					return Header(
						source)
				}

				override fun newArray(size: Int): Array<Header?> = arrayOfNulls(size)
			}
		}
	}
}
