/*
 * Pairs a goods list with an order record. Neither field is nullable or has a default.
 */
package zenvoza.cloudpick.model

data class CreateOrderBean(
    var goodsList: ArrayList<GoodsRequestBean>,
    var orderDto: OrderDtoBean
    )
