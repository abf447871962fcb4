/*
 * Binds each label string into its row through the zContent extension on the row's text view. A
 * null item is passed on as an empty string.
 */
package zenvoza.cloudpick.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import zenvoza.cloudpick.R
import zenvoza.cloudpick.utils.zContent

class LaberGoodAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_laber_good) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            var tvAdapterLaberGoodName: TextView? = it.itemView.findViewById<TextView>(R.id.tvAdapterLaberGoodName)
            tvAdapterLaberGoodName?.zContent((item ?: ""))
        }
    }
}
