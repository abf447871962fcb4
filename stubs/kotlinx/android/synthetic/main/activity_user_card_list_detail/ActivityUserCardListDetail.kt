// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout activity_user_card_list_detail: the views UserCardListDetailActivity.kt uses,
// looked up by id on the Activity; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.activity_user_card_list_detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import zenvoza.cloudpick.R

val Activity.mRecyclerView: RecyclerView get() = ActivityCompat.requireViewById(this, R.id.mRecyclerView)
val Activity.mSmartRefreshLayout: SmartRefreshLayout get() = ActivityCompat.requireViewById(this, R.id.mSmartRefreshLayout)
val Activity.iv_back: View get() = ActivityCompat.requireViewById(this, R.id.iv_back)
val Activity.tvCardDetailPrice: TextView get() = ActivityCompat.requireViewById(this, R.id.tvCardDetailPrice)
