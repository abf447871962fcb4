/*
 * Binds a first-level catalog entry by putting its cataName in the title and choosing the row
 * colors from isChecked. Both branches set both the background and the text color, so a reused row
 * never keeps the highlight of the entry it showed before.
 */
package zenvoza.cloudpick.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.ShopClassifyListBean

class AdapterShopFirstClassify : BaseQuickAdapter<ShopClassifyListBean.CatalogInfo, BaseViewHolder>(R.layout.adapter_shop_first_classify) {
    override fun convert(helper: BaseViewHolder, item: ShopClassifyListBean.CatalogInfo) {
        helper.apply {
            itemView.apply {
                findViewById<LinearLayout>(R.id.adapterFirstRoot).apply {
                    findViewById<TextView>(R.id.tvAdapterFirstTitle).text = item.cataName

                    // This adapter only reflects isChecked and does not change it. A checked entry
                    // gets a color_FFFFFF background with color_F06D22 text, and an unchecked one
                    // gets color_F5F5F5 with color_2E2E2E.
                    if (item.isChecked) {
                        setBackgroundColor(mContext.resources.getColor(R.color.color_FFFFFF))
                        findViewById<TextView>(R.id.tvAdapterFirstTitle).setTextColor(mContext.resources.getColor(
                            R.color.color_F06D22))
                    } else {
                        setBackgroundColor(mContext.resources.getColor(R.color.color_F5F5F5))
                        findViewById<TextView>(R.id.tvAdapterFirstTitle).setTextColor(mContext.resources.getColor(R.color.color_2E2E2E))
                    }
                }
            }
        }
    }
}
