/*
 * Binds each goods entry of a shop list into a row view: cover image by goods id, name, sales
 * count, price, shelf-status label, tag chips and a quantity stepper. The duringBusiness flag
 * decides whether the add button can appear at all, and stock decides between it and the sold-out
 * text. Tapping add or subtract changes the item's goodsNum in place, refreshes the counter and
 * posts an EventCar and then an EventShopGood, both carrying that same item.
 */
package zenvoza.cloudpick.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.adapter_shop.view.*

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.utils.ImageLoaderWrapper
import zenvoza.cloudpick.utils.event.EventCar
import zenvoza.cloudpick.utils.event.EventShopGood
import zenvoza.cloudpick.utils.eventbus.EventBusUtils
import zenvoza.cloudpick.utils.zContent
import zenvoza.cloudpick.utils.zVisibility

/**
 * duringBusiness is a var, so rows bound after a change read the new value.
 */
class AdapterShop(var duringBusiness: Boolean) : BaseQuickAdapter<ShopListBean.Goods,BaseViewHolder>(R.layout.adapter_shop){
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ShopListBean.Goods) {
        with(helper.itemView){
            ImageLoaderWrapper.displayImageByGoodsId(this@AdapterShop.mContext, ivCover,item.goodsId)
            if(duringBusiness){
                // The elvis binds tighter than ==, so null inventory counts as zero and the item
                // shows as sold out.
                if(item.inventory?:0==0){
                    ivBuyAdd.zVisibility(View.GONE)
                    tvSellOut.zVisibility()
                }else{
                    ivBuyAdd.zVisibility()
                    tvSellOut.zVisibility(View.GONE)
                }
            }else{
                // Outside business hours the add button stays hidden whatever the stock.
                ivBuyAdd.zVisibility(View.GONE)
            }

            tvAdapterThirdTitle.zContent(item.goodsName)
            val shopSale=mContext.resources.getString(R.string.shopSale)
            // The sale count is passed as text into the shopSale format string, so saleCount 12
            // fills its placeholder with "12".
            tvAdapterThirdSellNum.zContent(String.format(shopSale, item.saleCount.toString()))
            tvAdapterThirdPrice.zContent(item.price)
            // mGroup is shown together with the count only when a quantity is already chosen, so
            // goodsNum 2 shows "2".
            if (item.goodsNum!=0){
                mGroup.zVisibility()
                tvBuySum.zContent(item.goodsNum.toString())
            }else{
                mGroup.zVisibility(View.GONE)
            }

            // Every listed status sets the same label text, and only the visibility differs. Any
            // other status leaves the label as the recycled view had it.
            when(item.status){
                "ON_SELL"->{
                    tvAdapterThirdSellLaber.apply {
                        zContent( mContext.resources.getString(R.string.has_off_shelf))
                        zVisibility(View.GONE)
                    }
                }
                "OFF_SELL"->{
                    tvAdapterThirdSellLaber.apply {
                        zContent( mContext.resources.getString(R.string.has_off_shelf))
                        zVisibility()
                    }
                }
                "EMPTY_STOCK"->{
                    tvAdapterThirdSellLaber.apply {
                        zContent( mContext.resources.getString(R.string.has_off_shelf))
                        zVisibility()
                    }
                }
            }
            // Listeners are reassigned on every bind so they act on the current item. Because the
            // item itself is changed, the new count stays in the adapter's data.
            ivBuyAdd.setOnClickListener {
                item.goodsNum+=1
                tvBuySum.text = item.goodsNum.toString()
                if (item.goodsNum>0){
                    mGroup.zVisibility()
                }
                EventBusUtils.sendEvent(EventCar(item))
                EventBusUtils.sendEvent(EventShopGood(item))
            }
            ivBuySub.setOnClickListener {
                item.goodsNum-=1
                tvBuySum.text = item.goodsNum.toString()
                // The group is hidden only when the count reaches exactly zero.
                if (item.goodsNum==0){
                    mGroup.zVisibility(View.GONE)
                }
                EventBusUtils.sendEvent(EventCar(item))
                EventBusUtils.sendEvent(EventShopGood(item))
            }

            // Null tags become an empty list, so no chips appear. Each tag inflates its own chip
            // view.
            val tagAdapter = object : TagAdapter<String>(item.tags?: mutableListOf()){
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
                    val inflaterView = LayoutInflater.from(mContext).inflate(R.layout.adapter_laber_good, mFlowLayout,false)
                    val mTv = inflaterView.findViewById<TextView>(R.id.tvAdapterLaberGoodName)
                    mTv.text = t
                    return inflaterView
                }
            }
            with(mFlowLayout){
                setAdapter(tagAdapter)
            }
        }
    }
}
