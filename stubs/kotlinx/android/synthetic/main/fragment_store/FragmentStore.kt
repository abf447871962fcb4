// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout fragment_store: the views StoreFrag.kt uses,
// looked up by id in the Fragment's view; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.fragment_store

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import zenvoza.cloudpick.R

val Fragment.tvCarSettle: View get() = ViewCompat.requireViewById(requireView(), R.id.tvCarSettle)
val Fragment.btnStore: TextView get() = ViewCompat.requireViewById(requireView(), R.id.btnStore)
val Fragment.btnStoreAddress: TextView get() = ViewCompat.requireViewById(requireView(), R.id.btnStoreAddress)
val Fragment.mViewPager2: ViewPager2 get() = ViewCompat.requireViewById(requireView(), R.id.mViewPager2)
val Fragment.mMask: View get() = ViewCompat.requireViewById(requireView(), R.id.mMask)
val Fragment.mCarDialog: View get() = ViewCompat.requireViewById(requireView(), R.id.mCarDialog)
val Fragment.llCardListRoot: View get() = ViewCompat.requireViewById(requireView(), R.id.llCardListRoot)
val Fragment.llCarDelete: View get() = ViewCompat.requireViewById(requireView(), R.id.llCarDelete)
val Fragment.rvFirstClassify: RecyclerView get() = ViewCompat.requireViewById(requireView(), R.id.rvFirstClassify)
val Fragment.rvCarGoods: RecyclerView get() = ViewCompat.requireViewById(requireView(), R.id.rvCarGoods)
val Fragment.tvTrending: View get() = ViewCompat.requireViewById(requireView(), R.id.tvTrending)
val Fragment.tvNoBusiness: View get() = ViewCompat.requireViewById(requireView(), R.id.tvNoBusiness)
val Fragment.tvCarNoGoods: View get() = ViewCompat.requireViewById(requireView(), R.id.tvCarNoGoods)
val Fragment.llCarPrice: View get() = ViewCompat.requireViewById(requireView(), R.id.llCarPrice)
val Fragment.tvCarNum: TextView get() = ViewCompat.requireViewById(requireView(), R.id.tvCarNum)
val Fragment.tvOldCarPrice: TextView get() = ViewCompat.requireViewById(requireView(), R.id.tvOldCarPrice)
val Fragment.tvCarPrice: TextView get() = ViewCompat.requireViewById(requireView(), R.id.tvCarPrice)
