/*
 * Binds each store row by writing only the store's name into tvAdapterStoreName.
 */
package zenvoza.cloudpick.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.StoreListBean

class AdapterStore : BaseQuickAdapter<StoreListBean.Store, BaseViewHolder>(R.layout.adapter_store) {
    override fun convert(helper: BaseViewHolder, item: StoreListBean.Store) {
            helper.itemView.findViewById<TextView>(R.id.tvAdapterStoreName).text = item.name
    }
}
