// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout fragment_store_goods: the views StoreGoodsFrag.kt uses,
// looked up by id in a View inflated from that layout; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.fragment_store_goods.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import zenvoza.cloudpick.R

val View.rvSecondClassify: RecyclerView get() = ViewCompat.requireViewById(this, R.id.rvSecondClassify)
val View.rvShop: RecyclerView get() = ViewCompat.requireViewById(this, R.id.rvShop)
val View.mSmartRefreshLayout: SmartRefreshLayout get() = ViewCompat.requireViewById(this, R.id.mSmartRefreshLayout)
