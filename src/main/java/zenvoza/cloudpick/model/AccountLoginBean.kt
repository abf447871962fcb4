/*
 * Holds a login result as nullable fields and carries it across Android Parcel boundaries.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order (code,
 * message, coupon, register, success, token, type, userId), so adding or moving a field needs the
 * same change in both.
 */
package zenvoza.cloudpick.model

import android.os.Parcel
import android.os.Parcelable

data class AccountLoginBean(var code: String? = null,
                            var message: String? = null,
                            var coupon: Boolean? = null,
                            var register: Boolean? = null,
                            var success: Boolean? = null,
                            var token: String? = null,
                            var type: String? = null,
                            var userId: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.code)
        parcel.writeString(this.message)
        // Each nullable Boolean is written as a presence int and then, only if present, a value
        // int: true gives 1,1, false gives 1,0, and null gives a single 0.
        if (this.coupon != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.coupon!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.register != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.register!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.success != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.success!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.token)
        parcel.writeString(this.type)
        parcel.writeString(this.userId)
    }

    companion object CREATOR : Parcelable.Creator<AccountLoginBean> {
        override fun createFromParcel(`in`: Parcel): AccountLoginBean {
            val bean = AccountLoginBean()
            bean.code = `in`.readString()
            bean.message = `in`.readString()
            // Reads the presence int first and reads the value int only when presence is nonzero,
            // mirroring the writer so the strings that follow stay aligned.
            bean.coupon = if (`in`.readInt() != 0) `in`.readInt() != 0 else null
            bean.register = if (`in`.readInt() != 0) `in`.readInt() != 0 else null
            bean.success = if (`in`.readInt() != 0) `in`.readInt() != 0 else null
            bean.token = `in`.readString()
            bean.type = `in`.readString()
            bean.userId = `in`.readString()
            return bean
        }

        override fun newArray(size: Int): Array<AccountLoginBean?> {
            return arrayOfNulls(size)
        }
    }
}
