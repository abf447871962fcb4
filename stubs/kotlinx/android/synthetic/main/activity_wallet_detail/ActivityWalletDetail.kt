// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout activity_wallet_detail: the views WalletDetailActivity.kt uses,
// looked up by id on the Activity; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.activity_wallet_detail

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import zenvoza.cloudpick.R

val Activity.sw_notification: CompoundButton get() = ActivityCompat.requireViewById(this, R.id.sw_notification)
val Activity.gpGradpay: View get() = ActivityCompat.requireViewById(this, R.id.gpGradpay)
val Activity.gpVisa: View get() = ActivityCompat.requireViewById(this, R.id.gpVisa)
val Activity.ivCover: ImageView get() = ActivityCompat.requireViewById(this, R.id.ivCover)
val Activity.tvWalletDetailTitle: TextView get() = ActivityCompat.requireViewById(this, R.id.tvWalletDetailTitle)
val Activity.tvDefultPrice: TextView get() = ActivityCompat.requireViewById(this, R.id.tvDefultPrice)
val Activity.tvCardAccount: TextView get() = ActivityCompat.requireViewById(this, R.id.tvCardAccount)
val Activity.tvCardDate: TextView get() = ActivityCompat.requireViewById(this, R.id.tvCardDate)
val Activity.tvWalletDetailDelete: View get() = ActivityCompat.requireViewById(this, R.id.tvWalletDetailDelete)
val Activity.iv_back: View get() = ActivityCompat.requireViewById(this, R.id.iv_back)
