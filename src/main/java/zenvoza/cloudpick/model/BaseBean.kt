/*
 * Holds a generic server response as nullable fields and moves it across Android Parcel
 * boundaries. writeToParcel and createFromParcel visit the nine fields in the same order, with
 * strings interleaved with three Boolean slots (success, access, duringBusiness), so the two
 * methods must be changed together.
 */
package zenvoza.cloudpick.model

import android.os.Parcel
import android.os.Parcelable

data class BaseBean(var code: String? = null,
                    var resultCode: String? = "-1",
                    var message: String? = null,
                    var success: Boolean? = null,
                    var orderId: String? = null,
                    var tosShopCartId: String? = null,
                    var access: Boolean? = false,
                    var ext: String? = null,
                    var duringBusiness: Boolean? = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean slot is a presence int and, when present, a value int: for example, access =
     * false writes 1,0 while access = null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel!!.writeString(code)
        parcel.writeString(resultCode)
        parcel.writeString(message)
        if (success != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (success!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(orderId)
        parcel.writeString(tosShopCartId)
        if (access != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (access!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ext)
        if (duringBusiness != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (duringBusiness!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BaseBean> {
        override fun createFromParcel(parcel: Parcel): BaseBean {
            // Starting from defaults and then overwriting every field means that resultCode's "-1"
            // and the false defaults of access and duringBusiness are replaced by whatever was
            // parceled, including null.
            val bean = BaseBean()
            bean.code = parcel.readString()
            bean.resultCode = parcel.readString()
            bean.message = parcel.readString()
            bean.success = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            bean.orderId = parcel.readString()
            bean.tosShopCartId = parcel.readString()
            bean.access = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            bean.ext = parcel.readString()
            bean.duringBusiness = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return bean
        }

        /**
         * Supplies the typed array that Parcelable containers need, with every entry starting as
         * null.
         */
        override fun newArray(size: Int): Array<BaseBean?> {
            return arrayOfNulls(size)
        }
    }
}
