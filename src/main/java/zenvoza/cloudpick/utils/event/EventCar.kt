package zenvoza.cloudpick.utils.event

import zenvoza.cloudpick.model.ShopListBean
import zenvoza.cloudpick.utils.eventbus.Event

/**
 * 选中效果
 */
class EventCar(var goods: ShopListBean.Goods) : Event()
