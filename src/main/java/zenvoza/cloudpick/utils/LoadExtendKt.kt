/*
 * Context shortcuts that forward to the shared LoadTools singleton.
 */
package zenvoza.cloudpick.utils

import android.content.Context

fun Context.showLoad(message: String = "Loading...") {
    LoadTools.INSTANCE.show(this, message)
}
fun Context.hideLoad() {
    LoadTools.INSTANCE.hide()
}
