package zenvoza.cloudpick.utils

import android.content.Context

import com.kaopiz.kprogresshud.KProgressHUD

import kotlin.LazyThreadSafetyMode

/**
 * Holder of one user-cancellable HUD, used through showLoad and hideLoad.
 */
class LoadTools {
    var kProgressHUD: KProgressHUD? = null
    companion object{
        /**
         * SYNCHRONIZED so that concurrent first accesses create only one instance.
         */
        val INSTANCE: LoadTools by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LoadTools()
        }
    }
    fun show(mContext: Context, message: String){
        // A HUD is built when none is held or the held one is no longer showing. Otherwise mContext and message are ignored.
        if (null == kProgressHUD) {
            kProgressHUD = KProgressHUD
                    .create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(message)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.1f)
                    .show()
        } else {
            if (!kProgressHUD!!.isShowing) {
                hide()
                show(mContext, message)
            }
        }
    }
    fun hide() {
        if (null != kProgressHUD) {
            // The reference is released whether or not the HUD is still showing.
            if (kProgressHUD!!.isShowing) {
                kProgressHUD!!.dismiss()
            }
            kProgressHUD = null
        }
    }
}
