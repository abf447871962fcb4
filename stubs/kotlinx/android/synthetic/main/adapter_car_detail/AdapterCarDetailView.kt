// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout adapter_car_detail: the views AdapterCarDetail.kt uses,
// looked up by id in a View inflated from that layout; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.adapter_car_detail.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.zhy.view.flowlayout.TagFlowLayout
import zenvoza.cloudpick.R

val View.ivCover: ImageView get() = ViewCompat.requireViewById(this, R.id.ivCover)
val View.tvAdapterCarDetailNum: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterCarDetailNum)
val View.tvAdapterCarDetailTitle: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterCarDetailTitle)
val View.tvAdapterCarDetailPrice: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterCarDetailPrice)
val View.tvAdapterCarDetailOldPrice: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterCarDetailOldPrice)
val View.tvAdapterCarDetailEconomize: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterCarDetailEconomize)
val View.mFlowLayout: TagFlowLayout get() = ViewCompat.requireViewById(this, R.id.mFlowLayout)
