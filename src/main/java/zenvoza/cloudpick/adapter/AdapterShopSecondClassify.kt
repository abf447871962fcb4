/*
 * Binds second-level catalog entries laid out three to a row, giving each cell 6dp margins and a
 * background and text color chosen by isChecked. The margins are set before the null check on
 * item, so even a null entry still gets its spacing.
 */
package zenvoza.cloudpick.adapter

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.ShopClassifyListBean
import zenvoza.cloudpick.utils.SizeUtils

class AdapterShopSecondClassify : BaseQuickAdapter<ShopClassifyListBean.CatalogInfo.CatalogInfos, BaseViewHolder>(R.layout.adapter_shop_second_classify) {
    override fun convert(helper: BaseViewHolder, item: ShopClassifyListBean.CatalogInfo.CatalogInfos?) {
        helper.itemView.apply {
            (this.layoutParams as RecyclerView.LayoutParams).apply {
                // dp2px converts 6dp to pixels for the current context. The same value is used for
                // every side that gets a margin.
                val leftMargin = SizeUtils.dp2px(mContext, 6f)
                val itemPosition = helper.layoutPosition
                // Positions 0, 3, 6 and so on start a row and get a left margin, while the other
                // cells get none. Each gap between neighbors is then only the previous cell's
                // right margin. For example, at position 4, 4%3 is 1, so the left margin is 0.
                if (itemPosition%3==0){//如果是每行第一个
                    setMargins(leftMargin, leftMargin, leftMargin, leftMargin)
                }else{
                    setMargins(0, leftMargin, leftMargin, leftMargin)
                }
            }
            // A null item leaves the title and background as the reused view last had them.
            item?.apply {
                findViewById<TextView>(R.id.tvAdapterSecondTitle).text = item.cataName
                // Selected cells get the shape_round_shop_select background with color_F06D22
                // text, and the others get shape_round_shop with color_2E2E2E.
                if (item.isChecked) {
                    findViewById<LinearLayout>(R.id.llItem).background = mContext.resources.getDrawable(R.drawable.shape_round_shop_select)
                    findViewById<TextView>(R.id.tvAdapterSecondTitle)
                        .setTextColor(mContext.resources.getColor(R.color.color_F06D22))
                } else {
                    findViewById<LinearLayout>(R.id.llItem).background = mContext.resources.getDrawable(R.drawable.shape_round_shop)
                    findViewById<TextView>(R.id.tvAdapterSecondTitle)
                        .setTextColor(mContext.resources.getColor(R.color.color_2E2E2E))
                }
            }
        }
    }
}
