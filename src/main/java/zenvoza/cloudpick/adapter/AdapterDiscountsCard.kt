/*
 * Binds each order discount to a card row. The row shows the market name and a savings line built
 * from the economize and yuan strings, followed by marketDiscountAmt.
 */
package zenvoza.cloudpick.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_discounts_card.view.*

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.DiscountsGoodBean

/**
 * 描述：优惠卡适配器
 */
class AdapterDiscountsCard : BaseQuickAdapter<DiscountsGoodBean.OrderDiscount, BaseViewHolder>(R.layout.adapter_discounts_card){
    override fun convert(helper: BaseViewHolder, item: DiscountsGoodBean.OrderDiscount?) {

        helper.itemView.run {
            tvCardName.text = item?.marketName
            val economize = mContext.resources.getString(R.string.take_order_detail_old_Economize)
            val yuan = mContext.resources.getString(R.string.yuan)
            // The amount is inserted as given, with no rounding or formatting.
            tvCardPrice.text = "$economize$yuan${item?.marketDiscountAmt}"
        }

    }
}
