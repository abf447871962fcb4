/*
 * Binds each DiscountBean to an order-detail row showing its mktName and a negative amount: a
 * minus sign and the yuan string before discountAmt.
 */
package zenvoza.cloudpick.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_order_detail_discounts.view.*

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.DiscountBean

class AdapterOrderDetailDiscounts : BaseQuickAdapter<DiscountBean, BaseViewHolder>(R.layout.adapter_order_detail_discounts){
    override fun convert(helper: BaseViewHolder, item: DiscountBean?) {
        val yuan = mContext.resources.getString(R.string.yuan)
        helper.itemView.run {
            tvAdapterDiscountName.text = item?.mktName
            // Example: discountAmt 2.5 shows as a minus sign, the yuan string, then 2.5, with no
            // rounding applied.
            tvAdapterDiscountPrice.text = "-$yuan${item?.discountAmt}"
        }
    }

}
