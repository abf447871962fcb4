/*
 * Runs a store's shopping screen. The store list loads first, and the first store is picked. Its
 * business hours are then checked, and its catalog is fetched to build one StoreGoodsFrag page per
 * first-level category in a vertical ViewPager2 that the user cannot swipe. The cart lives in
 * carList, keyed by goods id, and changes through EventCar events on EventBus. EventShopGood
 * events clear the cart, renew the cart id or step between category pages. Each cart change
 * recomputes a local total and then asks the server for a discount, and settling hands the cart,
 * cart id and amounts to CarDetailActivity.
 */
package zenvoza.cloudpick.fragment

import android.os.Bundle
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.zxy.zxydialog.BottomSheetDialogUtils

import kotlinx.android.synthetic.main.dialog_store_list.view.*
import kotlinx.android.synthetic.main.fragment_store.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zenvoza.cloudpick.R
import zenvoza.cloudpick.activity.CarDetailActivity
import zenvoza.cloudpick.activity.TrendingActivity
import zenvoza.cloudpick.adapter.AdapterShopCar
import zenvoza.cloudpick.adapter.AdapterShopFirstClassify
import zenvoza.cloudpick.adapter.AdapterStore
import zenvoza.cloudpick.adapter.ViewPager2FragmentStateAdapter
import zenvoza.cloudpick.base.BaseFragment
import zenvoza.cloudpick.controller.StoreController
import zenvoza.cloudpick.model.PreferentialsBean
import zenvoza.cloudpick.model.ShopClassifyListBean
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.model.StoreListBean
import zenvoza.cloudpick.utils.clickWithTrigger
import zenvoza.cloudpick.utils.zVisibility
import zenvoza.cloudpick.utils.zContent
import zenvoza.cloudpick.utils.toFloatFormat
import zenvoza.cloudpick.utils.event.EventCar
import zenvoza.cloudpick.utils.event.EventShopGood
import zenvoza.cloudpick.utils.eventbus.Event
import zenvoza.cloudpick.utils.eventbus.EventBusUtils
import zenvoza.cloudpick.utils.extend.LaunchExtend
import zenvoza.cloudpick.utils.Constants2

class StoreFrag : BaseFragment() {

    /**
     * Built on first use from hostActivity, so it must not be touched before the fragment is
     * attached to its activity.
     */
    private val storeController: StoreController by lazy { StoreController(hostActivity) }
    private val adapterStore by lazy { AdapterStore() }
    private val adapterShopFirstClassify by lazy { AdapterShopFirstClassify() }
    private val adapterShopCar by lazy { AdapterShopCar() }
    /**
     * Currency prefix put in front of every price shown in the cart bar.
     */
    private val unit by lazy { resources.getString(R.string.money_unit) }
    /**
     * Cleared in place and never reassigned, because initViewPager2 hands this same map object to
     * every catalog.
     */
    private var carList = hashMapOf<String, ShopListBean.Goods>()    //购物车列表
    /**
     * Empty means no store has been chosen yet; onVisible uses this to skip the business-hours
     * check.
     */
    private var storeId = ""        //当前选择的门店id
    /**
     * Set only from the discount reply; 0 when the reply or its field is null.
     */
    private var discountAmt = 0f    //优惠的金额
    /**
     * First set to the local sum of price × count, then replaced by the server's orderPrice when
     * the discount reply arrives.
     */
    private var carTotalPrice = 0f  //购物车的金额(原价未补贴)
    /**
     * Stays empty until createCarId answers; it is sent as bizId in every discount request.
     */
    private var tosShopCartId = ""  //购物车id

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            val args = Bundle()
            val fragment = StoreFrag()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store
    }

    /**
     * Latest store list reply, kept so the store picker dialog can be filled without another
     * request.
     */
    private var storeListBean: StoreListBean? = null
    /**
     * Copied into each StoreGoodsFrag when the pages are built, so pages built while closed carry
     * false.
     */
    private var duringBusiness = false  //true 营业中 false 休息中

    /**
     * Registration comes first so that cart events are received once the listeners can produce
     * them; onDestroy undoes it.
     */
    override fun initWidget() {
        EventBus.getDefault().register(this)
        initRecyclerView()
        initListener()
    }

    /** 已经显示, 每次fragment显示的时候都调接口查看是否在营业时间内 */
    override fun onVisible() {
        super.onVisible()

        // Business hours are checked again every time the fragment becomes visible, once a store
        // is chosen (before that, the store list's reply asks for the chosen store).
        if (storeId != "") queryIsBusinessTime()
    }

    private fun initListener() {
        tvCarSettle.clickWithTrigger {
            // The map values are copied into a list in HashMap iteration order, which need not
            // match the order goods were added.
            val shopListBean = ShopListBean()

            val arrayList = arrayListOf<ShopListBean.Goods>()
            carList.forEach {
                arrayList.add(it.value)
            }
            shopListBean.goodsList = arrayList     //所有的商品已经存储

            startActivity(Intent().apply {
                setClass(hostActivity, CarDetailActivity::class.java)
                putExtra("shopListBean", shopListBean)
                putExtra("tosShopCartId", tosShopCartId)
                putExtra("discountAmt", discountAmt)
                putExtra("carTotalPrice", carTotalPrice)
            })
        }

        //点击店铺
        btnStore.clickWithTrigger {
            // A new dialog is built on each tap; the reference is kept so a store pick can dismiss
            // it.
            bottomSheetDialogUtils = BottomSheetDialogUtils.build(hostActivity)
                    .setMinHeightValue(0.5f)
                    .setStyle(R.style.myBottomSheetDialog)
                    .setView(R.layout.dialog_store_list)
                    .show()
            val bottomSheetDialog = bottomSheetDialogUtils!!.bottomSheetDialog
            // Clears the sheet container's background so the dialog layout's own background shows.
            bottomSheetDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent)

            bottomSheetDialogUtils!!.layoutView!!.dialogRecyclerView.layoutManager = LinearLayoutManager(hostActivity)
            bottomSheetDialogUtils!!.layoutView!!.dialogRecyclerView.adapter = adapterStore

            // The last store list reply is shown, which may be null if the list has not arrived.
            adapterStore.setNewData(storeListBean?.storeList)
        }
        // The id comparison must run before refreshStoreValue overwrites storeId; picking a
        // different store clears the cart, while picking the same store only reloads its catalog.
        adapterStore.setOnItemClickListener { adapter, view, position ->
            val data = adapterStore.data
            bottomSheetDialogUtils?.bottomSheetDialog?.dismiss()
            if (storeId != data[position].storeId) {
                EventBusUtils.sendEvent(EventShopGood(null, 2))
            }
            refreshStoreValue(data, position)

            queryShopListFirst(storeId)
        }

        //切换一级分类
        adapterShopFirstClassify.setOnItemClickListener { adapter, view, position ->
            initFirstClassifyData(adapterShopFirstClassify.data, position)
            // The highlight is set before the page moves, so the list and the page stay in step.
            mViewPager2.setCurrentItem(position)
        }

        mMask.clickWithTrigger { maskAnimator(View.GONE) }
        tvTrending.clickWithTrigger { startActivity(TrendingActivity.newIntent(hostActivity)) }

        //购物车清单
        mCarDialog.setOnClickListener {
            if (carList.size > 0) {
                if (llCardListRoot.visibility == View.VISIBLE) {
                    maskAnimator(View.GONE)
                } else {
                    maskAnimator()
                    val arrayList = arrayListOf<ShopListBean.Goods>()
                    carList.forEach {
                        arrayList.add(it.value)
                    }
                    adapterShopCar.setNewData(arrayList)
                }
            }
        }
        //清空购物车
        llCarDelete.clickWithTrigger {
            carList.clear()
            refreshCar()

            // Broadcast so every subscriber drops its cart state, as on a store change.
            EventBusUtils.sendEvent(EventShopGood(null, 2))
        }
    }

    private fun initRecyclerView() {
        rvFirstClassify.layoutManager = LinearLayoutManager(hostActivity)
        rvFirstClassify.adapter = adapterShopFirstClassify

        rvCarGoods.layoutManager =LinearLayoutManager(hostActivity)
        rvCarGoods.adapter = adapterShopCar
    }

    /** 查询当前门店店铺列表 */
    private fun queryShopListFirst(storeId: String) {
        // The catalog is fetched only inside the business-hours callback, so duringBusiness is
        // already set when initViewPager2 passes it to each new page. Category 0 is checked first.
        storeController.queryIsBusinessTime(storeId) { it ->
            duringBusiness = it?.duringBusiness ?: false
            if (duringBusiness) {
                tvNoBusiness.zVisibility(View.GONE)
            } else {
                tvNoBusiness.zVisibility()
            }
            storeController.queryShopClassifyList(storeId) {
                initFirstClassifyData(it!!.catalogInfos, 0)
                initViewPager2(it)
            }
        }
    }

    /** 初始化一级分类数据 */
    private fun initFirstClassifyData(catalogInfoList: List<ShopClassifyListBean.CatalogInfo?>?, position: Int) {
        catalogInfoList?.forEach {
            it?.isChecked = false
        }
        if (catalogInfoList != null && catalogInfoList.size > 0) {
            catalogInfoList!![position]?.isChecked = true
        }
        adapterShopFirstClassify.setNewData(catalogInfoList)
    }

    /**
     * Loaded on first use by maskAnimator; onDestroy cancels them only if they were ever loaded.
     */
    private lateinit var scaleAnimationShow: Animation
    private lateinit var scaleAnimationHide: Animation
    private var bottomSheetDialogUtils: BottomSheetDialogUtils? = null

    /** 缩放动画效果 */
    private fun maskAnimator(visibility: Int = View.VISIBLE) {
        if (visibility == View.VISIBLE) {
            llCardListRoot.zVisibility()

            mMask.zVisibility()
            //创建缩放动画
            scaleAnimationShow = AnimationUtils.loadAnimation(hostActivity, R.anim.zxt_dialog_enter_anim_fold_bottom)
            llCardListRoot.startAnimation(scaleAnimationShow)
        } else {
            //创建缩放动画
            scaleAnimationHide = AnimationUtils.loadAnimation(hostActivity, R.anim.zxt_dialog_exit_anim_fold_bottom)
            llCardListRoot.startAnimation(scaleAnimationHide)
            scaleAnimationHide.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    mMask.zVisibility(View.GONE)
                    llCardListRoot.zVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }
    }

    /**
     * One page per first-level category, in the same order as the category list, so a category
     * position is also a page index.
     */
    var listFragment = mutableListOf<Fragment>()
    /** 根据一级目录初始化二级目录, fragment填充viewPager */
    private fun initViewPager2(shopClassifyListBean: ShopClassifyListBean) {
        // Emptied before a rebuild, so a new store's pages replace the old ones instead of adding
        // to them.
        listFragment.clear()

        if (shopClassifyListBean.catalogInfos != null) {
            for (i in 0 until shopClassifyListBean.catalogInfos!!.size) {
                shopClassifyListBean.catalogInfos!![i]?.carList = carList
                listFragment.add(StoreGoodsFrag.instances(shopClassifyListBean.catalogInfos!![i], duringBusiness))
            }
        }
        mViewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL

        // A new adapter is set on every rebuild, so the pages are recreated for the new store.
        mViewPager2.adapter = ViewPager2FragmentStateAdapter(hostActivity as FragmentActivity, listFragment)
        if ((shopClassifyListBean.catalogInfos?.size ?: 0) != 0) {
            // Keeps every category page alive off screen; for example, 5 categories give a limit
            // of 5. It is skipped for 0 because ViewPager2 rejects a limit of 0.
            mViewPager2.offscreenPageLimit = shopClassifyListBean.catalogInfos!!.size
        }
        // Pages change only through category taps or events of type 5 and 6.
        mViewPager2.isUserInputEnabled = false
    }

    /**
     * The store list and the cart id are requested separately; neither callback waits for the
     * other.
     */
    override fun initData() {
        super.initData()
        queryStoreList()

        createCarId()
    }

    /** 创建购物车id */
    private fun createCarId() {
        storeController.createCarId {
            tosShopCartId = it?.tosShopCartId ?: ""
        }
    }

    /** 校验是否在营业时间 */
    private fun queryIsBusinessTime() {
        // Unlike queryShopListFirst, this does not rebuild pages. It broadcasts a cart clear when
        // the store is closed, and always broadcasts the status as event type 4.
        storeController.queryIsBusinessTime(storeId) {
            duringBusiness = it?.duringBusiness ?: false
            if (duringBusiness) {
                tvNoBusiness.zVisibility(View.GONE)
            } else {
                tvNoBusiness.zVisibility()
                //休息中, 清空购物车 --- 广播
                EventBusUtils.sendEvent(EventShopGood(null, 2))
            }

            //广播当前营业状态
            EventBusUtils.sendEvent(EventShopGood(null, 4, duringBusiness))
        }
    }

    /** 查询门店列表 */
    private fun queryStoreList() {
        // Only the first store is chosen automatically. An empty or null list leaves storeId
        // empty, so nothing else loads and onVisible skips its check.
        storeController.queryStoreList {
            storeListBean = it

            if (storeListBean?.storeList != null && storeListBean?.storeList!!.size > 0) {
                refreshStoreValue(storeListBean?.storeList, 0)
                queryShopListFirst(storeId)
            }
        }
    }

    /**
     * A blank or missing address hides the address view; a missing id leaves storeId empty.
     */
    private fun refreshStoreValue(data: List<StoreListBean.Store?>?, positon: Int) {
        btnStore.text = data?.get(positon)?.name
        if ((data?.get(positon)?.address ?: "") == "") {
            btnStoreAddress.zVisibility(View.GONE)
            btnStoreAddress.zContent("")
        } else {
            btnStoreAddress.zVisibility()
            btnStoreAddress.zContent(data?.get(positon)?.address ?: "")
        }
        storeId = data?.get(positon)?.storeId ?: ""
    }

    /**
     * Receives every Event and acts only on EventShopGood. Type 2 clears the cart, type 3 renews
     * the cart id, and types 5 and 6 step to the next or previous category, moving the highlight
     * before the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearCar(event: Event) {
        if (event is EventShopGood) {
            if (event.type == 2) {
                carList.clear()
                refreshCar()
            } else if (event.type == 3) {
                //重新生成购物车id
                createCarId()
            } else if (event.type == 5) {
                // Last valid page index; with 4 pages and page 2 shown, 3 > 2 moves to page 3,
                // while on page 3 nothing happens.
                val viewPagerSize = listFragment.size - 1
                if (viewPagerSize > mViewPager2.currentItem) {
                    initFirstClassifyData(adapterShopFirstClassify.data, mViewPager2.currentItem + 1)
                    mViewPager2.currentItem = mViewPager2.currentItem + 1
                }
            } else if (event.type == 6) {
                // Stops at the first page; there is no wrap-around.
                if (mViewPager2.currentItem != 0) {
                    initFirstClassifyData(adapterShopFirstClassify.data, mViewPager2.currentItem - 1)
                    mViewPager2.currentItem = mViewPager2.currentItem - 1
                }
            }
        }
    }

    /**
     * Receives every Event and acts only on EventCar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: Event) {
        if (event is EventCar) {
            // A count of 0 removes the goods from the map and from the open cart list; any other
            // count adds or replaces the entry under its goods id, using "" when the id is null.
            if (event.goods.goodsNum == 0) {
                carList.remove(event.goods.goodsId)
                val data = adapterShopCar.data
                data.remove(event.goods)
                adapterShopCar.setNewData(data)
            } else {
                carList[event.goods.goodsId ?: ""] = event.goods
            }
            refreshCar()
        }
    }

    /** 刷新购物车数据和数字 */
    private fun refreshCar() {
        queryPreferentialPrice()
        var price = 0f
        var num = 0
        carList.forEach {
            val price1 = it.value.price?.toFloat() ?: 0f
            val num1 = it.value.goodsNum
            price += price1 * num1
            num += num1
        }
        // Visibility depends on the summed price, not the count, so a cart whose goods all have a
        // zero or missing price is shown as empty.
        if (price != 0f) {
            tvCarNoGoods.zVisibility(View.GONE)
            tvCarSettle.zVisibility()

            llCarPrice.zVisibility()

            tvCarNum.zContent(num.toString())
            tvCarNum.zVisibility()
            tvCarSettle.zVisibility(View.VISIBLE)
        } else {
            tvCarNoGoods.zVisibility()

            llCarPrice.zVisibility(View.INVISIBLE)

            tvCarNum.zVisibility(View.INVISIBLE)

            tvCarSettle.zVisibility(View.GONE)
            // An empty cart also closes the cart list if it is open.
            maskAnimator(View.GONE)
        }
    }

    /** 查询买满赠信息 */
    private fun queryPreferentialPrice() {
        // With an empty cart no request is made, and discountAmt and carTotalPrice keep their last
        // values.
        if (carList.size > 0) {
            val goodsList = arrayListOf<PreferentialsBean.GsoodsList>()
            carTotalPrice = 0f
            carList.forEach {
                val price = it.value.price?.toFloat() ?: 0f
                val num = it.value.goodsNum

                carTotalPrice += price * num
                val goods = PreferentialsBean.GsoodsList()
                goods.goodsId = it.value.goodsId
                // The request carries counts and prices as strings.
                goods.goodsNum = it.value.goodsNum.toString()
                goods.goodsPrice = it.value.price
                goods.goodsName = it.value.goodsName

                goodsList.add(goods)
            }
            // The total is turned into text before LaunchExtend.launchIO runs, so the request uses
            // the value from this pass.
            val orderPrice = carTotalPrice.toString()
            LaunchExtend.launchIO {
                val bean = PreferentialsBean()
                bean.bizId = tosShopCartId
                bean.channel = Constants2.CHANNEL
                bean.orderPrice = orderPrice
                bean.storeId = storeId
                bean.goodsList = goodsList

                storeController.queryPreferentialPrice(bean) {
                    // The reply's orderPrice replaces the local total; a null reply makes both
                    // amounts 0.
                    discountAmt = it?.discountAmt?.toFloat() ?: 0f
                    carTotalPrice = it?.orderPrice?.toFloat() ?: 0f
                    val price = carTotalPrice - discountAmt

                    // With no discount, only the total is shown. With a discount, the net amount
                    // is shown next to the struck-through total; for example, 30 with 5 off shows
                    // 25 and a struck 30.
                    if (discountAmt == 0f) {
                        tvOldCarPrice.zVisibility(View.GONE)
                        val carTotalPrice1 = carTotalPrice.toFloatFormat()
                        tvCarPrice.zContent(unit + carTotalPrice1)
                        tvOldCarPrice.zContent(unit + "$0")
                    } else {
                        tvOldCarPrice.zVisibility()
                        val carTotalPrice1 = carTotalPrice.toFloatFormat()
                        tvCarPrice.zContent(unit + price.toFloatFormat())
                        tvOldCarPrice.zContent(unit + carTotalPrice1)
                        tvOldCarPrice.paintFlags = tvOldCarPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
            }
        }
    }

    /**
     * Balances the register call in initWidget and stops any cart list animation that is still
     * running.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        if (this::scaleAnimationShow.isInitialized)
            scaleAnimationShow.cancel()
        if (this::scaleAnimationHide.isInitialized)
            scaleAnimationHide.cancel()
    }


}
