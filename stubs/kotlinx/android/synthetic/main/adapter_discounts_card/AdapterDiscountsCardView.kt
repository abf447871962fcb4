// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout adapter_discounts_card: the views AdapterDiscountsCard.kt uses,
// looked up by id in a View inflated from that layout; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.adapter_discounts_card.view

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import zenvoza.cloudpick.R

val View.tvCardName: TextView get() = ViewCompat.requireViewById(this, R.id.tvCardName)
val View.tvCardPrice: TextView get() = ViewCompat.requireViewById(this, R.id.tvCardPrice)
