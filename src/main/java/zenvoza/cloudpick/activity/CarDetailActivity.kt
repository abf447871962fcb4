/*
 * Shows a cart's goods and prices before checkout, asks the server for item and order discounts,
 * and places a take-out order once the user confirms. The cart id, discount amount, total price
 * and goods list all come from intent extras. queryPreferentialPrice and payCar both read
 * shopListBean, which is only assigned in initWidget, so initWidget has to run first. The discount
 * reply writes item discounts onto the same goods objects that later feed the item list and the
 * order request. A successful order posts bus events and closes the screen.
 */
package zenvoza.cloudpick.activity

import android.graphics.Paint
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.zxy.zxydialog.AlertDialogUtils
import com.zxy.zxydialog.TToast
import kotlinx.android.synthetic.main.activity_car_detail.*
import zenvoza.cloudpick.R
import zenvoza.cloudpick.adapter.AdapterCarDetail
import zenvoza.cloudpick.adapter.AdapterDiscountsCard
import zenvoza.cloudpick.base.BaseActivity
import zenvoza.cloudpick.controller.StoreController
import zenvoza.cloudpick.events.EvenOrderList
import zenvoza.cloudpick.model.GoodsRequestBean
import zenvoza.cloudpick.model.OrderDtoBean
import zenvoza.cloudpick.model.PreferentialsBean
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.model.User
import zenvoza.cloudpick.utils.Constants2
import zenvoza.cloudpick.utils.clickWithTrigger
import zenvoza.cloudpick.utils.toFloatFormat
import zenvoza.cloudpick.utils.zContent
import zenvoza.cloudpick.utils.zVisibility
import zenvoza.cloudpick.utils.event.EventShopGood
import zenvoza.cloudpick.utils.eventbus.EventBusUtils

class CarDetailActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys that callers must use when starting this screen.
         */
        const val TOSSHOPCARTID = "tosShopCartId"
        const val DISCOUNTAMT = "discountAmt"
        const val CARGOODLIST = "shopListBean"
        const val CARTOTALPRICE = "carTotalPrice"
    }


    private val tosShopCartId by lazy { intent.getStringExtra(TOSSHOPCARTID) }
    /**
     * Both prices default to 0f when the extra is absent, and a zero discount selects the
     * no-discount layout.
     */
    private val discountAmt by lazy { intent.getFloatExtra(DISCOUNTAMT, 0f) }
    private val carTotalPrice by lazy { intent.getFloatExtra(CARTOTALPRICE, 0f) }

    /**
     * Accessing this before initWidget assigns it throws, because it is lateinit.
     */
    lateinit var shopListBean: ShopListBean
    private val adapterCarDetail by lazy { AdapterCarDetail() }
    private val adapterDiscountsCard by lazy { AdapterDiscountsCard() }


    private val units by lazy { resources.getString(R.string.money_unit) }

    private val storeController by lazy {
        StoreController(this)
    }

    override fun initWidget() {
        super.initWidget()
        // If the extra is missing or is another Parcelable type, this cast throws, so callers must
        // pass a ShopListBean.
        shopListBean = intent.getParcelableExtra<Parcelable>(CARGOODLIST) as ShopListBean
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        initListener()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapterCarDetail
        rvDiscountsCard.layoutManager = LinearLayoutManager(this)
        rvDiscountsCard.adapter = adapterDiscountsCard
        // This local shadows the lazy field, so the zero check and the text below use the
        // formatted value.
        val discountAmt = discountAmt.toFloatFormat()
        // With no discount, the savings and old-price views are hidden and the raw total is shown
        // twice.
        if (discountAmt == 0f) {
            tvEconomizePrice.zVisibility(View.GONE)
            tvCarDetailOldPrice.zVisibility(View.GONE)
            tvCarDetailPrice.zContent("${units}$carTotalPrice")
            tvCarPrice.zContent("${units}$carTotalPrice")
        } else {
            // For example, a total of 30 with a discount of 5 shows 25 as the price, 30 struck
            // through as the old price, and the discount label followed by 5.
            val price = (carTotalPrice - discountAmt).toFloatFormat()
            tvEconomizePrice.zVisibility()
            tvCarDetailOldPrice.zVisibility()
            tvCarDetailPrice.zContent("${units}${price.toFloatFormat()}")
            tvCarPrice.zContent("${units}${price.toFloatFormat()}")
            tvCarDetailOldPrice.zContent("${units}${carTotalPrice.toFloatFormat()}")
            tvEconomizePrice.zContent(resources.getString(R.string.discount) + "${units}${discountAmt}")
            // The OR adds strike-through while keeping the view's other paint flags.
            tvCarDetailOldPrice.paintFlags = tvCarDetailOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

    }

    override fun initData() {
        super.initData()
        queryPreferentialPrice()
    }


    /**
     * 获取商品折扣信息
     */
    private fun queryPreferentialPrice() {
        // One request item is built per cart good, copying id, count, price and name.
        val goodsList = arrayListOf<PreferentialsBean.GsoodsList>()
        shopListBean.goodsList?.forEach {
            val gsoodsList = PreferentialsBean.GsoodsList()
            gsoodsList.goodsId = it?.goodsId
            gsoodsList.goodsNum = it?.goodsNum.toString()
            gsoodsList.goodsPrice = it?.price
            gsoodsList.goodsName = it?.goodsName
            goodsList.add(gsoodsList)
        }

        val bean = PreferentialsBean().also {
            it.bizId = tosShopCartId
            it.channel = Constants2.CHANNEL
            it.orderPrice = carTotalPrice.toString()
            // This needs a non-null, non-empty goods list whose first entry is non-null, otherwise
            // it throws. The first item's store stands for the whole cart.
            it.storeId = shopListBean.goodsList!![0]!!.storeId
            it.goodsList = goodsList
        }

        storeController.queryPreferentialPrice(bean) { discountsGoodBean ->
            shopListBean.goodsList?.forEach {
                val goodsDiscountList = discountsGoodBean?.goodsDiscountList
                val orderDiscountList = discountsGoodBean?.orderDiscountList
                // Discounts are matched by goodsId and stored on the cart's own goods objects, so
                // the list set below shows them.
                if (goodsDiscountList?.size ?: 0 > 0) {
                    goodsDiscountList?.forEach { goodsDiscountBean ->
                        if (it?.goodsId == goodsDiscountBean?.goodsId && it != null) {
                            it.goodsDiscountAmt = goodsDiscountBean?.goodsDiscountAmt
                        }
                    }
                }
                // The discount card list is replaced only when the reply has order-level entries.
                // Otherwise the cards already shown stay.
                if ((orderDiscountList?.size ?: 0) > 0) {
                    adapterDiscountsCard.setNewData(orderDiscountList)
                }
            }
            // This runs once after all goods are updated, even when the reply carries no
            // discounts.
            adapterCarDetail.setNewData(shopListBean.goodsList)
        }

    }


    private fun initListener() {
        ivBack.clickWithTrigger { onBackPressed() }
        // Only the confirm button places the order, and either button closes the dialog.
        tvPayment.clickWithTrigger {
            AlertDialogUtils.build(this)
                .setValues("Prompt", "Are you sure to place the order?")
                .setOnClick(R.id.tvDialogCancel, R.id.tvDialogConfig)
                .create { dialogView, alertDialogUtils ->
                    if (dialogView.id == R.id.tvDialogConfig) {
                        payCar()
                    }
                    alertDialogUtils.dismiss()
                }

        }
    }

    fun payCar() {
        // The store id falls back to an empty string when the list is null, empty or its first
        // entry is null.
        val storeId = shopListBean.goodsList?.get(0)?.storeId ?: ""
        val tosShopCartId = tosShopCartId
        val goodsIds = shopListBean.goodsList!!

        val creatGoodsList = arrayListOf<GoodsRequestBean>()
        goodsIds.forEach {
            val goodsRequestBean = GoodsRequestBean()
            goodsRequestBean.goodsId = it?.goodsId
            // This throws if a goods entry or its count is null.
            goodsRequestBean.goodsNum = it?.goodsNum!!
            goodsRequestBean.onSellGoodsId = it?.onSellGoodsId
            creatGoodsList.add(goodsRequestBean)
        }

        val orderDtoBean = OrderDtoBean().apply {
            cartId = tosShopCartId
            channel = Constants2.CHANNEL
            pickerPhone = User.getUser().mobile
            this.storeId = storeId
            type = "01"
            remark = etCarDetailRemark.text.toString()
        }

        // On success, two EventShopGood events and one EvenOrderList event go to bus subscribers,
        // then a toast shows and the screen finishes.
        storeController.createTakeOutOrder(orderDtoBean, creatGoodsList) {
            EventBusUtils.sendEvent(EventShopGood(null, 2))
            EventBusUtils.sendEvent(EventShopGood(null, 3))
            EventBusUtils.sendEvent(EvenOrderList())
            TToast.show(resources.getString(R.string.create_order_succ))
            finish()
        }
    }


    override fun getLayoutId() = R.layout.activity_car_detail

}
