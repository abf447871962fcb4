// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout adapter_shop: the views AdapterShop.kt uses,
// looked up by id in a View inflated from that layout; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.adapter_shop.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.zhy.view.flowlayout.TagFlowLayout
import zenvoza.cloudpick.R

val View.ivCover: ImageView get() = ViewCompat.requireViewById(this, R.id.ivCover)
val View.ivBuyAdd: View get() = ViewCompat.requireViewById(this, R.id.ivBuyAdd)
val View.tvSellOut: View get() = ViewCompat.requireViewById(this, R.id.tvSellOut)
val View.tvAdapterThirdTitle: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterThirdTitle)
val View.tvAdapterThirdSellNum: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterThirdSellNum)
val View.tvAdapterThirdPrice: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterThirdPrice)
val View.mGroup: View get() = ViewCompat.requireViewById(this, R.id.mGroup)
val View.tvBuySum: TextView get() = ViewCompat.requireViewById(this, R.id.tvBuySum)
val View.tvAdapterThirdSellLaber: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterThirdSellLaber)
val View.ivBuySub: View get() = ViewCompat.requireViewById(this, R.id.ivBuySub)
val View.mFlowLayout: TagFlowLayout get() = ViewCompat.requireViewById(this, R.id.mFlowLayout)
