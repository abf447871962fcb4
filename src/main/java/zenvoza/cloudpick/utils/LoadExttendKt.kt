/*
 * Keeps one file-level, non-cancellable HUD shared by every activity. A second showLoading reshows
 * the held HUD and keeps its first activity and label.
 */
package zenvoza.cloudpick.utils

import androidx.appcompat.app.AppCompatActivity

import com.kaopiz.kprogresshud.KProgressHUD

private var kProgressHUD: KProgressHUD? = null

fun AppCompatActivity.showLoading(message: String = "Loading...") {
    if (null == kProgressHUD) {
        kProgressHUD = KProgressHUD
            .create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(message)
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.1f)
            .show()
    } else {
        kProgressHUD!!.show()
    }
}


fun AppCompatActivity.hintLoading() {
    if (null != kProgressHUD) {
        kProgressHUD!!.dismiss()
        // Clearing the reference makes the next showLoading build a fresh HUD for the calling
        // activity.
        kProgressHUD = null
    }
}
