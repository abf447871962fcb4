/*
 * A parcelable response with a code, message, success flag and list of level card templates. Every
 * field defaults to null, so an empty instance can be built with no arguments. List entries may be
 * null too.
 */
package zenvoza.cloudpick.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CardTelatendessBean(
    var code: String? = null,
    var levelCardTemplateList: List<LevelCardTemplate?>? = null,
    var message: String? = null,
    var success: Boolean? = null
) : Parcelable {

    /**
     * This class must be Parcelable too, because the generated parcel code for the outer class
     * writes each list element. All its fields are nullable and default to null.
     */
    @Parcelize
    data class LevelCardTemplate(
        var cardDesc: String? = null,
        var cardName: String? = null,
        var cardTemplateId: String? = null,
        var cardType: String? = null,
        var channel: String? = null,
        var handleArg: String? = null,
        var limitday: Int? = null,
        var receiveArg: String? = null,
        var scene: String? = null,
        var value: Int? = null
    ) : Parcelable
}
