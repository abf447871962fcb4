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
        // A HUD is built only when none is held. Otherwise mContext and message are ignored.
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
            }
        }
    }
    fun hide() {
        if (null != kProgressHUD) {
            // The reference is kept when the HUD is no longer showing.
            if (kProgressHUD!!.isShowing) {
                kProgressHUD!!.dismiss()
                kProgressHUD = null
            }
        }
    }
}
