package zenvoza.cloudpick.utils

import android.content.Context

/**
 * The shared LoadTools HUD for callers that hold a Context but are not one (e.g. an object).
 */
fun showLoad(context: Context) {
    context.showLoad()
}

fun hideLoad(context: Context) {
    context.hideLoad()
}
