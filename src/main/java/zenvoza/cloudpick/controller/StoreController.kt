/*
 * Wraps the store-related HTTP calls: each method builds a URL from a Constants template plus
 * query parameters or a request body, sends it through Requests asynchronously, and hands the
 * parsed bean to the caller's lambda by posting to the inherited handler. Failures are handled
 * differently per method. Some hand the caller an empty bean, some only hide the loading
 * indicator, and some show a message without calling back. Only queryShopClassifyList and
 * createTakeOutOrder call showLoading; their ok and error paths both call hideLoading.
 */
package zenvoza.cloudpick.controller

import com.zxy.zxydialog.TToast
import kotlin.text.equals

import zenvoza.cloudpick.base.BaseActivity
import zenvoza.cloudpick.base.BaseController
import zenvoza.cloudpick.model.BaseBean
import zenvoza.cloudpick.model.CreateOrderBean
import zenvoza.cloudpick.model.DiscountsGoodBean
import zenvoza.cloudpick.model.GoodsRequestBean
import zenvoza.cloudpick.model.OrderDtoBean
import zenvoza.cloudpick.model.PreferentialsBean
import zenvoza.cloudpick.model.ShopClassifyListBean
import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.model.StoreListBean
import zenvoza.cloudpick.utils.Constants
import zenvoza.cloudpick.utils.http.Callback
import zenvoza.cloudpick.utils.http.Requests

/**
 * 门店
 */
class StoreController(baseActivity: BaseActivity) : BaseController(baseActivity) {
    /**
     * 查询是否在营业时间
     */
    fun queryIsBusinessTime(storeId: String, callback: (BaseBean?) -> Unit) {
        val url = Constants.URL_Order_TAKEOUT_ISBUSINESS_TIME
        val map = HashMap<String, String>()
        map["storeId"] = storeId
        Requests.getAsync(url, map, object : Callback<BaseBean>() {
            override fun error(e: Exception) {
                hideLoading()
                handler.post {
                    // On a network error the caller still gets a call, but with a new empty
                    // BaseBean rather than null, so callers must inspect its fields instead of
                    // checking for null.
                    callback(BaseBean())
                }
            }

            override fun ok(baseBean: BaseBean?) {
                // Only a code equal to "0000", ignoring case, passes the server bean through. A
                // null bean makes equals return false and falls to the branch that substitutes an
                // empty BaseBean.
                if ("0000".equals(baseBean?.code, true)) {
                    handler.post {
                        callback(baseBean)
                    }
                } else {
                    hideLoading()
                    handler.post {
                        callback(BaseBean())
                    }
                }
            }

        })
    }

    /**
     * 商品分类列表
     */
    fun queryShopClassifyList(storeId: String?, callback: (ShopClassifyListBean?) -> Unit) {
        // storeId fills the template's placeholder; a null storeId is formatted as the text
        // "null".
        val url = String.format(
            Constants.URL_GET_SORT_GOODS_CLASSIFY,
            storeId
        )
        val map = HashMap<String, String>()
        showLoading()
        Requests.getAsync(url, map, object : Callback<ShopClassifyListBean>() {
            override fun ok(r: ShopClassifyListBean?) {
                hideLoading()
                // A null response hides loading but never invokes the callback.
                r?.let {
                    handler.post {
                        callback(it)
                    }
                }
            }

            override fun error(e: Exception?) {
                hideLoading()
            }
        })
    }

    /**
     * 商品列表
     */
    fun queryShopList(
        storeId: String,
        cataId: String,
        status: String,
        pageNum: Int,
        pageSize: Int,
        callback: (ShopListBean?) -> Unit
    ) {
        // storeId and cataId fill the template in that order, while status and paging travel as
        // query parameters. For example, pageNum 2 and pageSize 20 are sent as "2" and "20".
        val url = String.format(
            Constants.URL_GET_SORT_GOODS,
            storeId,
            cataId
        )
        val map = HashMap<String, String>()
        map["status"] = status
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = pageSize.toString()

        Requests.getAsync(url, map, object : Callback<ShopListBean>() {
            override fun ok(r: ShopListBean?) {
                // There is no code check here, so whatever bean arrives, including null, is
                // forwarded. On an error the caller gets an empty ShopListBean instead.
                handler.post {
                    callback(r)
                }
            }

            override fun error(e: Exception?) {
                handler.post {
                    callback(ShopListBean())
                }
            }
        })
    }


    /**
     * 门店列表
     */
    fun queryStoreList(callBack: (StoreListBean) -> Unit) {
        Requests.getAsync(Constants.URL_GET_STORE_LIST, null, object : Callback<StoreListBean>() {
            override fun ok(r: StoreListBean?) {
                // The !! cannot throw here, because a matching code means r was non-null. On a
                // mismatch the callback is never invoked and the server message is shown instead.
                if ("0000".equals(r?.code, true)) {
                    handler.post {
                        callBack(r!!)
                    }
                } else {
                    hideLoading()
                    showError(r?.message)
                }

            }

            // After a network error only the loading indicator is hidden, and the callback is not
            // called.
            override fun error(e: Exception) {
                hideLoading()
            }
        })
    }

    /**
     * 获取CarID
     */
    fun createCarId(callBack: (BaseBean?) -> Unit) {
        val map = HashMap<String, String>()
        // A null response or a network error leaves the caller without any callback.
        Requests.getAsync(Constants.URL_CREATE_CAR_ID, map, object : Callback<BaseBean>() {
            override fun ok(r: BaseBean?) {
                r?.let {
                    handler.post {
                        callBack(it)
                    }
                }

            }

            override fun error(e: Exception?) {

            }
        })

    }

    /**
     * 创建外卖订单
     */
    fun createTakeOutOrder(orderDto: OrderDtoBean, goodsList: ArrayList<GoodsRequestBean>, callBack: (BaseBean?) -> Unit) {
        // The goods list and order DTO are combined into one body object for the POST.
        val createOrderBean = CreateOrderBean(goodsList, orderDto)
        showLoading()
        Requests.postAsync(
            Constants.URL_CREATE_TAKE_OUT_ORDER,
            createOrderBean, object : Callback<BaseBean>() {
                override fun ok(r: BaseBean?) {
                    hideLoading()
                    // A null response hides loading and does nothing else. A code other than
                    // "0000" shows the server message in a toast on the handler, and the callback
                    // is not invoked.
                    r?.let {
                        // 成功
                        if ("0000".equals(it.code, true)) {
                            handler.post {
                                callBack(it)
                            }
                        } else {
                            handler.post {
                                TToast.show(it.message)
                            }
                        }
                    }


                }

                override fun error(e: Exception?) {
                    hideLoading()
                }
            })

    }

    /**
     * 优惠信息
     */
    fun queryPreferentialPrice(preferentialsBean: PreferentialsBean, callBack: (DiscountsGoodBean?) -> Unit) {
        // The response is forwarded without checking its code. An error yields an empty
        // DiscountsGoodBean, so every request produces one callback.
        Requests.postAsync(Constants.URL_ORDER_CAR_PREFERENTIAL, preferentialsBean, object : Callback<DiscountsGoodBean>() {
            override fun ok(discountsGoodBean: DiscountsGoodBean?) {
                handler.post {
                    callBack(discountsGoodBean)
                }

            }

            override fun error(e: Exception?) {
                handler.post {
                    callBack(DiscountsGoodBean())
                }
            }
        })
    }

}
