/*
 * Binds each shop good row with its cover image, name, sales text, price, a quantity group and a
 * status label. The add and subtract buttons read the starting count back from the tvBuySum text,
 * not from the item. They write the new count both to that text and to item.goodsNum, then post an
 * EventCar and then an EventShopGood sticky event, each wrapping the same item. The count text
 * must therefore always hold a plain integer, and both branches of the goodsNum check below write
 * one.
 */
package zenvoza.cloudpick.adapter

import android.widget.ImageView
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.utils.ImageLoaderWrapper
import zenvoza.cloudpick.utils.zContent
import zenvoza.cloudpick.utils.zVisibility
import zenvoza.cloudpick.utils.event.EventCar
import zenvoza.cloudpick.utils.event.EventShopGood
import zenvoza.cloudpick.utils.eventbus.EventBusUtils

class AdapterShopCar : BaseQuickAdapter<ShopListBean.Goods, BaseViewHolder>(R.layout.adapter_shop_car) {
    override fun convert(helper: BaseViewHolder, item: ShopListBean.Goods) {
        mContext.apply {
            ImageLoaderWrapper.displayImageByGoodsId(
                this,
                helper.itemView.findViewById(R.id.ivCover),
                item.goodsId
            )
            helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdTitle).zContent(item.goodsName)

            // saleCount is turned into a String before formatting, so the shopSale pattern
            // receives the count as text. For example, a count of 12 is passed as "12".
            helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellNum).zContent(
                String.format(mContext.resources.getString(R.string.shopSale), item.saleCount.toString())
            )
            helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdPrice).zContent(item.price)

            // A zero count hides the quantity group and resets the text to "0". Rows are reused,
            // and the click handlers parse this text as their starting value, so it has to be
            // rewritten on every bind.
            if (item.goodsNum != 0) {
                helper.itemView.findViewById<Group>(R.id.mGroup).zVisibility()
                helper.itemView.findViewById<TextView>(R.id.tvBuySum).zContent(item.goodsNum.toString())
            } else {
                helper.itemView.findViewById<Group>(R.id.mGroup).zVisibility(View.GONE)
                helper.itemView.findViewById<TextView>(R.id.tvBuySum).zContent("0")
            }

            // All three known statuses set the same has_off_shelf text, and only the visibility
            // differs, with GONE for ON_SELL. A status matching none of the three leaves the label
            // as the reused view last had it.
            when (item.status) {
                "ON_SELL" -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellLaber)
                        .zContent(mContext.resources.getString(R.string.has_off_shelf))
                    helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellLaber).zVisibility(View.GONE)

                }
                "OFF_SELL" -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellLaber)
                        .zContent(mContext.resources.getString(R.string.has_off_shelf))
                    helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellLaber).zVisibility()

                }
                "EMPTY_STOCK" -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellLaber)
                        .zContent(mContext.resources.getString(R.string.has_off_shelf))
                    helper.itemView.findViewById<TextView>(R.id.tvAdapterThirdSellLaber).zVisibility()

                }
            }

            // The handlers are reattached on each bind, so they act on the current item. For
            // example, a shown count of 2 becomes 3, the group is shown, and goodsNum is set to 3.
            helper.itemView.findViewById<ImageView>(R.id.ivBuyAdd).setOnClickListener {
                var num : Int =  helper.itemView.findViewById<TextView>(R.id.tvBuySum).text.toString().toInt()
                num++
                helper.itemView.findViewById<TextView>(R.id.tvBuySum).text = num.toString()
                if (num > 0) {
                    helper.itemView.findViewById<Group>(R.id.mGroup).zVisibility()
                }

                // goodsNum is updated before the events are posted, so both events carry the new
                // count.
                item.goodsNum = num
                EventBusUtils.sendStickyEvent(EventCar(item))
                EventBusUtils.sendStickyEvent(EventShopGood(item))
            }
            // This mirrors the add handler. For example, a shown 1 becomes 0, the group is hidden
            // and goodsNum becomes 0 before the same two events are posted.
            helper.itemView.findViewById<ImageView>(R.id.ivBuySub).setOnClickListener {
                var num : Int =  helper.itemView.findViewById<TextView>(R.id.tvBuySum).text.toString().toInt()
                num--
                helper.itemView.findViewById<TextView>(R.id.tvBuySum).text = num.toString()
                if (num == 0) {
                    helper.itemView.findViewById<Group>(R.id.mGroup).zVisibility(View.GONE)
                }

                item.goodsNum = num
                EventBusUtils.sendStickyEvent(EventCar(item))
                EventBusUtils.sendStickyEvent(EventShopGood(item))
            }
        }

    }
}
