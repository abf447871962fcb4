/*
 * Holds a set of string amounts, a code, lists of goods-level and order-level discount entries, an
 * order price and a success flag, and lets the whole tree pass through Android Parcels. Each
 * class's writeToParcel writes its fields in a fixed order, and its CREATOR reads them back
 * positionally in that same order, so the two sides must be changed together. Nullable non-String
 * values and lists get a leading int marker: 0 for null, 1 for present. A list then writes its
 * size, and each element gets its own marker before the element's fields. GoodsDiscount nests
 * GoodsMarket entries, so writing and reading recurse two levels deep.
 */
package zenvoza.cloudpick.model

import android.os.Parcel
import android.os.Parcelable

/**
 * discountAmt defaults to "0" while every other field defaults to null. A parcel round trip keeps
 * whatever string, or null, was actually written.
 */
data class DiscountsGoodBean(
    var cardPayAmt: String? = null,
    var code: String? = null,
    var discountAmt: String? = "0",
    var goodsDiscountList: MutableList<GoodsDiscount?>? = null,
    var orderDiscountList: MutableList<OrderDiscount?>? = null,
    var orderPrice: String? = null,
    var success: Boolean? = null
) : Parcelable {


    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        writeString(cardPayAmt)
        writeString(code)
        writeString(discountAmt)
        // For example, a list [a, null] writes 1 (present), 2 (size), 1 then a's fields, and
        // finally 0 for the null element.
        if (goodsDiscountList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(goodsDiscountList!!.size)
            goodsDiscountList!!.forEach {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // Elements are written inline, with no class name, so the reader must already
                    // know the element type. GoodsDiscount.createFromParcel consumes exactly these
                    // fields.
                    it.writeToParcel(dest, 0)
                }
            }
        }
        if (orderDiscountList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(orderDiscountList!!.size)
            orderDiscountList!!.forEach {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    it.writeToParcel(dest, 0)
                }
            }
        }
        writeString(orderPrice)
        // The Boolean takes two ints: null writes 0; true writes 1, 1; false writes 1, 0.
        if (success == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (success!!) 1 else 0)
        }
    }

    /**
     * Returns 0 because no fields hold file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class GoodsDiscount(
        var goodsDiscountAmt: String? = null,
        var goodsId: String? = null,
        var goodsMarketList: MutableList<GoodsMarket?>? = null,
        var goodsQuantity: Int? = null
    ) : Parcelable {


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) = with(dest) {
            writeString(goodsDiscountAmt)
            writeString(goodsId)
            // The same marker, size and per-element marker layout as the outer lists, applied to
            // GoodsMarket entries.
            if (goodsMarketList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(goodsMarketList!!.size)
                goodsMarketList!!.forEach {
                    if (it == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        it.writeToParcel(dest, 0)
                    }
                }
            }
            // The Int? is written as a marker followed by the value. Writing the raw int alone
            // would make null and 0 indistinguishable.
            if (goodsQuantity == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(goodsQuantity!!)
            }
        }


        data class GoodsMarket(
            var frequency: Int? = null,
            var marketDiscountAmt: String? = null,
            var marketId: String? = null,
            var marketName: String? = null,
            var marketTemplateType: String? = null,
            var marketType: String? = null,
            var quantity: Int? = null
        ) : Parcelable {


            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(
                dest: Parcel,
                flags: Int
            ) = with(dest) {
                // frequency is written before the strings, and createFromParcel reads it first in
                // the same way.
                if (frequency == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(frequency!!)
                }
                writeString(marketDiscountAmt)
                writeString(marketId)
                writeString(marketName)
                writeString(marketTemplateType)
                writeString(marketType)
                if (quantity == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(quantity!!)
                }
            }

            companion object CREATOR : Parcelable.Creator<GoodsMarket> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // Kotlin evaluates the constructor arguments left to right. Each
                    // readInt/readString therefore consumes the parcel in exactly the order
                    // writeToParcel wrote it. Reordering either the arguments or the writes shifts
                    // every later field.
                    GoodsMarket(
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readInt()
                    )
                }

                /**
                 * Used by the framework to build typed arrays; every slot starts as null.
                 */
                override fun newArray(size: Int): Array<GoodsMarket?> {
                    return arrayOfNulls(size)
                }
            }
        }


        companion object CREATOR : Parcelable.Creator<GoodsDiscount> {
            override fun createFromParcel(parcel: Parcel): GoodsDiscount = with(parcel) {
                GoodsDiscount(
                    readString(),
                    readString(),
                    if (readInt() == 0) null else run {
                        // This runs only after the presence marker was non-zero. The next readInt
                        // is the element count.
                        val goodsMarketListTemp = mutableListOf<GoodsMarket?>()
                        // The range bound is read once. A count of 0 gives the empty range 1..0,
                        // so the result is an empty list, not null.
                        for (index in 1..readInt()) {
                            goodsMarketListTemp.add(
                                if (readInt() == 0) null else GoodsMarket.createFromParcel(parcel)
                            )
                        }
                        goodsMarketListTemp
                    },
                    if (readInt() == 0) null else readInt()
                )
            }

            override fun newArray(size: Int): Array<GoodsDiscount?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class OrderDiscount(
        var marketDiscountAmt: String? = null,
        var marketId: String? = null,
        var marketName: String? = null,
        var marketType: String? = null,
        var marketTemplateType: String? = null
    ) : Parcelable {


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) = with(dest) {
            // Only strings are written here. writeString already encodes null, so no markers are
            // needed.
            writeString(marketDiscountAmt)
            writeString(marketId)
            writeString(marketName)
            writeString(marketType)
            writeString(marketTemplateType)
        }

        companion object CREATOR : Parcelable.Creator<OrderDiscount> {
            override fun createFromParcel(parcel: Parcel): OrderDiscount = with(parcel) {
                // Reads the five strings in the same order they were written: amount, id, name,
                // type, template type.
                OrderDiscount(readString(), readString(), readString(), readString(), readString())
            }

            override fun newArray(size: Int): Array<OrderDiscount?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DiscountsGoodBean> {
        override fun createFromParcel(parcel: Parcel): DiscountsGoodBean = with(parcel) {
            DiscountsGoodBean(
                readString(),
                readString(),
                readString(),
                run {
                    // The empty list is created before the marker is read. When the marker is 0,
                    // the run block yields null and this list is discarded.
                    val goodsDiscountListTemp = mutableListOf<GoodsDiscount?>()
                    if (readInt() == 0) null else {
                        // Each element's 0/1 marker is read before delegating. A null element
                        // consumes only that one int.
                        for (index in 1..readInt()) {
                            goodsDiscountListTemp.add(
                                if (readInt() == 0) null else GoodsDiscount.createFromParcel(parcel)
                            )
                        }
                        goodsDiscountListTemp
                    }
                }
                ,
                run {
                    // This mirrors the goods list logic for order entries, which write only their
                    // five strings.
                    val orderDiscountListTemp = mutableListOf<OrderDiscount?>()
                    if (readInt() == 0) null else {
                        for (index in 1..readInt()) {
                            orderDiscountListTemp.add(
                                if (readInt() == 0) null else OrderDiscount.createFromParcel(parcel)
                            )
                        }
                        orderDiscountListTemp
                    }
                },
                readString(),
                if (readInt() == 0) null else readInt() != 0
            )
        }

        /**
         * Returns a nullable array of the requested size for Parcelable array support.
         */
        override fun newArray(size: Int): Array<DiscountsGoodBean?> {
            return arrayOfNulls(size)
        }
    }
}
