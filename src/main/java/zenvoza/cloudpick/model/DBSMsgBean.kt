/*
 * A parcelable code and message wrapping a nested Data, which has its own code, message and
 * success flag.
 */
package zenvoza.cloudpick.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DBSMsgBean(
    var code:String?="",
    var data: Data? = Data(),
    var message: String?=""):Parcelable {

    @Parcelize
    data class Data(

        var code: String?= "",
        var message: String? = "",
        var success: Boolean? = false):Parcelable
}
