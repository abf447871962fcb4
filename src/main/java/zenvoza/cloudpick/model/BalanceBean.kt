/*
 * Carries balance figures as nullable strings plus a success flag across Android Parcel
 * boundaries. writeToParcel and createFromParcel walk bonus, balance, capital, code, success and
 * total in the same fixed order.
 */
package zenvoza.cloudpick.model

import android.os.Parcel
import android.os.Parcelable

data class BalanceBean(var bonus: String? = "0",
                       var balance: String? = "0",
                       var capital: String? = null,
                       var code: String? = null,
                       var success: Boolean? = null,
                       var total: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel!!.writeString(bonus)
        parcel!!.writeString(balance)
        parcel!!.writeString(capital)
        parcel!!.writeString(code)
        // success is written as a presence int followed by a value int, so null takes one int and
        // true or false take two.
        if (success != null) {
            parcel!!.writeInt(1)
            parcel!!.writeInt(if (success!!) 1 else 0)
        } else {
            parcel!!.writeInt(0)
        }
        parcel!!.writeString(total)
    }

    companion object CREATOR : Parcelable.Creator<BalanceBean> {
        override fun createFromParcel(parcel: Parcel): BalanceBean {
            // The "0" defaults of bonus and balance do not survive this read, because every field
            // is overwritten, so a null that was written out comes back as null.
            val bean = BalanceBean()
            bean.bonus = parcel.readString()
            bean.balance = parcel.readString()
            bean.capital = parcel.readString()
            bean.code = parcel.readString()
            bean.success = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            bean.total = parcel.readString()
            return bean
        }

        override fun newArray(size: Int): Array<BalanceBean?> {
            return arrayOfNulls(size)
        }
    }
}
