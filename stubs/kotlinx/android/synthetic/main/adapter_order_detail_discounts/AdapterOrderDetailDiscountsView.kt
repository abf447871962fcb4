// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout adapter_order_detail_discounts: the views AdapterOrderDetailDiscounts.kt uses,
// looked up by id in a View inflated from that layout; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.adapter_order_detail_discounts.view

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import zenvoza.cloudpick.R

val View.tvAdapterDiscountName: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterDiscountName)
val View.tvAdapterDiscountPrice: TextView get() = ViewCompat.requireViewById(this, R.id.tvAdapterDiscountPrice)
