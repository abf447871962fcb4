package zenvoza.cloudpick.utils.event

import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.utils.eventbus.Event

class EventShopGood(var goods: ShopListBean.Goods?, var type: Int = DEFAULT, var isBusiness:Boolean = false) : Event() {

    companion object {
        /**
         * The values 1 to 6 are distinct, so receivers can switch on type.
         */
        const val DEFAULT = 1 //默认 刷新
        const val CLEAR = 2 //清空 购物车
        const val REFRESH_CAR_ID = 3 //刷新 购物车的 id
        const val REFRESH_BUSINESS = 4 //刷新 商家图标
        const val REFRESH_VIEWPAGE_NEXT = 5 //刷新 viewpage
        const val REFRESH_VIEWPAGE_LAST = 6 //刷新 viewpage
    }
}
