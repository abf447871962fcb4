/*
 * TextView and View helpers: one sets text and formats it when a value is given, and the other
 * sets visibility and copies it into the tag.
 */
package zenvoza.cloudpick.utils

import android.view.View
import android.widget.TextView

/**
 * 显示文字
 */
fun TextView.zContent(str: String?, value: String = "") {
    // For example, str "%s left" with value "3" gives "3 left", while a null str clears the text.
    if (str != null && value != "") {
        val sb = String.format(str, value)
        this@zContent.text = sb
    } else if (str != null) {
        this@zContent.text = str
    } else {
        this@zContent.text = ""
    }
}

/**
 *View 的张显示出来，判断是否 显示
 */
fun View.zVisibility(viewId:Int = View.VISIBLE) {
    this@zVisibility.visibility = viewId
    this@zVisibility.tag = viewId
}
