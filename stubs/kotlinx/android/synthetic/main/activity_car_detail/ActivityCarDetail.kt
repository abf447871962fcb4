// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout activity_car_detail: the views CarDetailActivity.kt uses,
// looked up by id on the Activity; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.activity_car_detail

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import zenvoza.cloudpick.R

val Activity.mRecyclerView: RecyclerView get() = ActivityCompat.requireViewById(this, R.id.mRecyclerView)
val Activity.rvDiscountsCard: RecyclerView get() = ActivityCompat.requireViewById(this, R.id.rvDiscountsCard)
val Activity.tvEconomizePrice: TextView get() = ActivityCompat.requireViewById(this, R.id.tvEconomizePrice)
val Activity.tvCarDetailOldPrice: TextView get() = ActivityCompat.requireViewById(this, R.id.tvCarDetailOldPrice)
val Activity.tvCarDetailPrice: TextView get() = ActivityCompat.requireViewById(this, R.id.tvCarDetailPrice)
val Activity.tvCarPrice: TextView get() = ActivityCompat.requireViewById(this, R.id.tvCarPrice)
val Activity.ivBack: View get() = ActivityCompat.requireViewById(this, R.id.ivBack)
val Activity.tvPayment: View get() = ActivityCompat.requireViewById(this, R.id.tvPayment)
val Activity.etCarDetailRemark: EditText get() = ActivityCompat.requireViewById(this, R.id.etCarDetailRemark)
