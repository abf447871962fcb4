/*
 * Fills one cart row from a ShopListBean.Goods. The goods image is loaded by goods id for every
 * row. Quantity, title, prices and tags are set only for a non-null item with a positive goodsNum.
 * The discount amount chooses one of two price layouts, and the tags list drives a FlowLayout
 * through a TagAdapter that inflates one label per tag.
 */
package zenvoza.cloudpick.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.adapter_car_detail.view.*
import kotlinx.android.synthetic.main.adapter_laber_good.view.*

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.utils.ImageLoaderWrapper
import zenvoza.cloudpick.utils.toFloatFormat
import zenvoza.cloudpick.utils.zContent
import zenvoza.cloudpick.utils.zVisibility

import java.util.Locale

/**
 * 描述：购物车详情适配器
 */
class AdapterCarDetail : BaseQuickAdapter<ShopListBean.Goods,BaseViewHolder>(R.layout.adapter_car_detail ){
    override fun convert(helper: BaseViewHolder, item: ShopListBean.Goods?) {

        helper.itemView.run {
            //加载商品图片
            ImageLoaderWrapper.displayImageByGoodsId(mContext, ivCover, item?.goodsId)

            // When item is null or goodsNum is zero or less, the text views and tags are not
            // touched and keep whatever they already show.
            if (item != null && item.goodsNum > 0 ){
                //商品数量
                tvAdapterCarDetailNum.zContent( "x" + item.goodsNum )
                //商品标题
                tvAdapterCarDetailTitle.zContent( item.goodsName )

                // A null discount becomes 0f and takes the plain-price branch. Only an exact zero
                // does; any other value, even a negative one, goes to the discount branch.
                val goodsDiscountAmt: Float = item.goodsDiscountAmt?.toFloat() ?:0f
                if (goodsDiscountAmt == 0f){
                    //价格 = 没有优惠信息
                    val price = item.price!!.toFloat() * item.goodsNum  //售价
                    val price_toFloatFormat = price.toFloatFormat()
                    tvAdapterCarDetailPrice.zContent(resources.getString(R.string.money_unit) + price_toFloatFormat)  //售价

                    tvAdapterCarDetailOldPrice.zVisibility(View.GONE)  //商品原价
                    tvAdapterCarDetailEconomize.zVisibility(View.GONE)  //省:
                }else{
                    //价格 = 售价-优惠
                    val originalPrice: Float = item.price?.toFloat() ?: 0.0f //原价
                    // Rounds the discount to two places, so 1.234 becomes 1.23. Locale.US keeps a
                    // dot as the separator so that toFloat can parse the text back.
                    val discountAmt: Float = String.format(Locale.US, "%.2f", item.goodsDiscountAmt?.toFloat()).toFloat() //优惠
                    // Example: price 3.5, goodsNum 2 and discount 1.2 give 7.0 − 1.2 = 5.8. The
                    // row shows 5.80, with 7.00 struck through as the old price.
                    val price_economize =  originalPrice * item.goodsNum - discountAmt  //计算 售价
                    tvAdapterCarDetailPrice.zContent(resources.getString(R.string.money_unit) + String.format("%.2f",price_economize ) )//售价

                    tvAdapterCarDetailOldPrice.zVisibility()  //商品原价
                    val originalGoodPrice: Float = item.price!!.toFloat() * item.goodsNum
                    val oldPrice =  String.format("%.2f", originalGoodPrice )//原价
                    tvAdapterCarDetailOldPrice
                            .zContent(resources.getString(R.string.take_order_detail_old_price) + resources.getString(R.string.money_unit) + oldPrice)
                    tvAdapterCarDetailOldPrice.paintFlags = tvAdapterCarDetailOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    tvAdapterCarDetailEconomize.zVisibility()  //省:
                    // The saving is the rounded Float appended as is, so 1.20 shows as 1.2.
                    tvAdapterCarDetailEconomize
                            .zContent(resources.getString(R.string.take_order_detail_old_Economize) + resources.getString(R.string.money_unit) + discountAmt )
                }

                // 商品标签
                mFlowLayout.adapter = object : TagAdapter<String>(item.tags ?: ArrayList()) {
                    // Inflates a fresh label for each tag with attachToRoot false, so the
                    // FlowLayout adds the view itself.
                    override fun getView(parent: FlowLayout?, position: Int, tag: String?): View {
                        val inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_laber_good, mFlowLayout, false)
                        inflate.tvAdapterLaberGoodName.text = tag
                        return inflate
                    }
                }
            }
        }

    }
}
