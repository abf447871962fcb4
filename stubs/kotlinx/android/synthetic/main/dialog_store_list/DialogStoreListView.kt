// Stand-in for the accessors that the removed Kotlin Android Extensions plugin generated
// (kotlinx.android.synthetic) for layout dialog_store_list: the views StoreFrag.kt uses,
// looked up by id in a View inflated from that layout; a missing view throws IllegalArgumentException.
package kotlinx.android.synthetic.main.dialog_store_list.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import zenvoza.cloudpick.R

val View.dialogRecyclerView: RecyclerView get() = ViewCompat.requireViewById(this, R.id.dialogRecyclerView)
