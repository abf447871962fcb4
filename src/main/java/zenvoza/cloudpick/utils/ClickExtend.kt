package zenvoza.cloudpick.utils

import android.view.View

/**
 * Click listener that ignores clicks coming within [time] milliseconds of the last one it passed on.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= time) {
            lastClickTime = now
            block(this)
        }
    }
}
