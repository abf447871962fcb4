/*
 * Shows one store catalog as a three-column grid of sub-categories above a paged list of goods. A
 * factory puts the catalog and a business-hours flag into the arguments, and lazy fields read them
 * back. On the first resume the first sub-category is checked and its goods are queried page by
 * page through the store controller, with quantities merged in from the catalog's cart map.
 * Tapping a sub-category resets paging and reloads, while load-more fetches the next page. Goods
 * events, delivered on the main thread between registration in initWidget and onDestroy, patch
 * quantities or the business flag in place.
 */
package zenvoza.cloudpick.fragment

import android.os.Bundle
import android.view.MotionEvent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_store_goods.view.*

import zenvoza.cloudpick.R
import zenvoza.cloudpick.adapter.AdapterShop
import zenvoza.cloudpick.adapter.AdapterShopSecondClassify
import zenvoza.cloudpick.base.BaseFragment
import zenvoza.cloudpick.controller.StoreController
import zenvoza.cloudpick.model.ShopClassifyListBean
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.utils.RecyclerViewStatus
import zenvoza.cloudpick.utils.event.EventShopGood
import zenvoza.cloudpick.utils.eventbus.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreGoodsFrag : BaseFragment() {


    companion object {
        /**
         * Stores both values under the keys that catalogInfo and adapterShop read lazily; a null
         * info leads to an empty sub-category grid.
         */
        fun instances(
            info: ShopClassifyListBean.CatalogInfo?,
            duringBusiness: Boolean
        ): StoreGoodsFrag {
            val frag = StoreGoodsFrag()
            val bundle = Bundle()
            bundle.putParcelable("catalogInfo", info)
            bundle.putBoolean("duringBusiness", duringBusiness)
            frag.arguments = bundle
            return frag
        }
    }


    /**
     * Index of the checked sub-category, set by grid taps and used for the first load.
     */
    private var secondPosition = 0
    private var pageSize = 20
    /**
     * Pages start at 1; page 1 replaces the list and any later page is appended.
     */
    private var pageNum = 1
    /**
     * Category id sent with each query; the top catalog's id applies only when there are no
     * sub-categories.
     */
    private var cataId = ""
    private var isTopScroll = false
    /**
     * Limits the initial load to the first onResume, so coming back to the fragment keeps the
     * pages already loaded.
     */
    private var isFirstShow = true
    private var listStatusLoad = RecyclerViewStatus.LOADING.KEY
    private var listStatusRefresh: Int = RecyclerViewStatus.SECOND_LIST.KEY
    private val storeController: StoreController by lazy { StoreController(hostActivity) }
    private val catalogInfo: ShopClassifyListBean.CatalogInfo? by lazy { arguments?.getParcelable("catalogInfo") }
    private val adapterShopSecondClassify: AdapterShopSecondClassify by lazy { AdapterShopSecondClassify() }
    private val adapterShop: AdapterShop by lazy {
        AdapterShop(
            arguments?.getBoolean("duringBusiness") ?: false
        )
    }

    override fun initWidget() {
        EventBus.getDefault().register(this)
        initRecyclerView()
        initListener()
    }

    override fun initData() {
        super.initData()
        // Starting id, replaced as soon as a sub-category is checked.
        cataId = catalogInfo?.cataId.toString()
    }

    override fun onResume() {
        super.onResume()
        if (isFirstShow) {
            isFirstShow = false
            initSecondClassifyData(secondPosition)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_store_goods

    private fun initRecyclerView() {
        requireView().rvSecondClassify.layoutManager = GridLayoutManager(hostActivity, 3)
        requireView().rvSecondClassify.adapter = adapterShopSecondClassify
        requireView().rvShop.layoutManager = LinearLayoutManager(hostActivity)
        requireView().rvShop.adapter = adapterShop
    }

    private fun initListener() {
        requireView().mSmartRefreshLayout.setEnableRefresh(true)
        requireView().mSmartRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the query, so the result is appended rather than
            // replacing the list.
            pageNum += 1
            initShopList()
        }
        adapterShopSecondClassify.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                secondPosition = position
                // Restarts at page 1 and clears the no-more-data state left by a short earlier
                // page.
                pageNum = 1
                requireView().mSmartRefreshLayout.setNoMoreData(false)
                initSecondClassifyData(secondPosition)
            }
        adapterShop.setOnItemChildClickListener { adapter, view, position ->
        }
        var oldY = 0f
        var isTopScroll = false
        // Tracks the vertical drag direction of the goods list
        requireView().rvShop.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    oldY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // True while the finger moves down from where it touched, e.g. oldY 100 and y
                    // 140 give -40.
                    isTopScroll = oldY - event.y < 0
                }
            }
            // Returning false leaves the event to the list, so its own scrolling still runs.
            false
        }
    }

    /**
     * Unchecks every sub-category, checks the one at position, and loads goods for its id before
     * refreshing the grid; with no sub-categories the grid is cleared and goods load under the
     * current cataId.
     */
    private fun initSecondClassifyData(position: Int) {
        if (catalogInfo?.catalogInfos != null && catalogInfo?.catalogInfos!!.size > 0) {
            catalogInfo?.catalogInfos?.indices?.forEach { catalogInfo?.catalogInfos?.get(it)?.isChecked = false }
            if (catalogInfo?.catalogInfos!!.size > 0) {
                catalogInfo?.catalogInfos?.get(position)?.isChecked = true
                cataId = catalogInfo?.catalogInfos?.get(position)?.cataId.toString()
                initShopList()
            }
            adapterShopSecondClassify.setNewData(catalogInfo?.catalogInfos)
        } else {
            adapterShopSecondClassify.setNewData(ArrayList())
            initShopList()
        }
    }

    private fun initShopList() {
        storeController.queryShopList(catalogInfo?.storeId ?: "", cataId, "", pageNum, pageSize) {
            // Copies each cart entry's quantity onto the goods with the same id, so a cart entry
            // holding 3 shows 3 on that row.
            catalogInfo?.carList?.forEach { car ->
                it?.goodsList?.forEach { goods ->
                    if (car.key == goods?.goodsId) {
                        goods?.goodsNum = car.value.goodsNum!!
                    }
                }
            }
            if (pageNum == 1) {
                adapterShop.setNewData(it?.goodsList)
            } else {
                adapterShop.addData(it?.goodsList as MutableList<ShopListBean.Goods>)
            }
            // A page shorter than pageSize ends paging: 20 items keep load-more open, while 7 mark
            // no more data.
            if ((it?.goodsList?.size ?: 0) != pageSize) {
                requireView().mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                requireView().mSmartRefreshLayout.finishLoadMore()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: Event) {
        when (event) {
            is EventShopGood -> {
                // Type 4 only updates the business flag, type 2 sets every row's quantity to 0,
                // and type 1 replaces the row whose goodsId matches; any other type changes no
                // data before the redraw.
                if (event.type == 4) {
                    adapterShop.duringBusiness = event.isBusiness
                } else {
                    for (i in 0 until adapterShop.data.size) {
                        if (event.type == 2) {
                            adapterShop.data[i].goodsNum = 0
                        } else if (event.type == 1 && adapterShop.data[i].goodsId == event.goods?.goodsId) {
                            adapterShop.data[i] = event.goods
                        }
                    }
                }
                // Redraws the whole list because any row, or the flag used by every row, may have
                // changed.
                adapterShop.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
