// Stand-in for zxydialog (com.zxy.zxydialog): shows a layout in a Material BottomSheetDialog, optionally with a
// theme and a minimum height given as a fraction of the screen height.
package com.zxy.zxydialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetDialogUtils private constructor(private val context: Context) {

    companion object {
        @JvmStatic
        fun build(context: Context) = BottomSheetDialogUtils(context)
    }

    private var layoutId = 0
    private var minHeightValue = 0f
    private var style = 0

    /** The inflated layout, once show() has run. */
    var layoutView: View? = null
        private set

    /** The dialog, once show() has run. */
    var bottomSheetDialog: BottomSheetDialog? = null
        private set

    fun setView(layoutId: Int): BottomSheetDialogUtils {
        this.layoutId = layoutId
        return this
    }

    /** e.g. 0.5f: the sheet is at least half the screen high. */
    fun setMinHeightValue(value: Float): BottomSheetDialogUtils {
        minHeightValue = value
        return this
    }

    fun setStyle(style: Int): BottomSheetDialogUtils {
        this.style = style
        return this
    }

    fun show(): BottomSheetDialogUtils {
        val dialog = if (style != 0) BottomSheetDialog(context, style) else BottomSheetDialog(context)
        val view = LayoutInflater.from(dialog.context).inflate(layoutId, null)
        dialog.setContentView(view)
        if (minHeightValue > 0f) {
            val minHeight = (context.resources.displayMetrics.heightPixels * minHeightValue).toInt()
            view.minimumHeight = minHeight
            dialog.behavior.peekHeight = minHeight
        }
        dialog.show()
        layoutView = view
        bottomSheetDialog = dialog
        return this
    }
}
