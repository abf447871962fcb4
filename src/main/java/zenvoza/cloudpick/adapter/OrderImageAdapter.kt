/*
 * Hands each string item, with an empty string for null, to ImageLoaderWrapper.displayImage for
 * the row's cover image view. A null holder skips the row.
 */
package zenvoza.cloudpick.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import zenvoza.cloudpick.R
import zenvoza.cloudpick.utils.ImageLoaderWrapper

class OrderImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_order_image) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            ImageLoaderWrapper.displayImage(mContext,it.itemView.findViewById<ImageView>(R.id.ivCover),item ?: "")
        }
    }
}
