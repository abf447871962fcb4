// Stand-in for zxydialog (com.zxy.zxydialog): a small dialog with a title, a message and cancel / confirm buttons
// (ids R.id.tvDialogCancel and R.id.tvDialogConfig). A tap on a button registered by setOnClick (by default both)
// calls the create() callback with that button; the callback decides whether to dismiss.
package com.zxy.zxydialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import zenvoza.cloudpick.R

class AlertDialogUtils private constructor(private val context: Context) {

    companion object {
        @JvmStatic
        fun build(context: Context) = AlertDialogUtils(context)
    }

    private var title: String? = null
    private var content: String? = null
    private var clickIds = intArrayOf(R.id.tvDialogCancel, R.id.tvDialogConfig)
    private var dialog: Dialog? = null

    /** The dialog's views, once create() has run. */
    var layoutView: View? = null
        private set

    fun setValues(title: String?, content: String?): AlertDialogUtils {
        this.title = title
        this.content = content
        return this
    }

    fun setOnClick(cancelId: Int, okId: Int): AlertDialogUtils {
        clickIds = intArrayOf(cancelId, okId)
        return this
    }

    /** Builds and shows the dialog. */
    fun create(onClick: (View, AlertDialogUtils) -> Unit): AlertDialogUtils {
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad / 2)
        }
        root.addView(TextView(context).apply {
            text = title
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        })
        root.addView(TextView(context).apply {
            text = content
            setPadding(0, pad / 2, 0, pad / 2)
        })
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        for ((viewId, label) in listOf(R.id.tvDialogCancel to android.R.string.cancel, R.id.tvDialogConfig to android.R.string.ok)) {
            buttons.addView(TextView(context).apply {
                id = viewId
                setText(label)
                setPadding(pad, pad / 2, 0, pad / 2)
                if (viewId in clickIds) {
                    setOnClickListener { onClick(it, this@AlertDialogUtils) }
                }
            })
        }
        root.addView(buttons)
        layoutView = root
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            show()
        }
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
