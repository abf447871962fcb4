/*
 * Binds one card flow record into a card record list row, choosing what to show by the record's
 * type key. Each call first makes all four optional detail rows visible again. One of three type
 * branches then colours the type and price labels, fills the store, order, amount, rebate or
 * balance texts, and hides the rows that type has no data for. Type text and flow date are set for
 * every record, whatever its type.
 */
package zenvoza.cloudpick.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.json.JSONObject
import zenvoza.cloudpick.R
import zenvoza.cloudpick.enums.CardWaterEnum
import zenvoza.cloudpick.model.CardFlowBean
import kotlin.math.roundToInt

class CardRecordAdapter : BaseQuickAdapter<CardFlowBean.CardFlowsBean, BaseViewHolder>(R.layout.adapter_card_record) {

    /**
     * Called for each bound row; when helper is null the row is left untouched.
     */
    override fun convert(helper: BaseViewHolder?, item: CardFlowBean.CardFlowsBean?) {
        // Currency prefix placed before the whole-number amounts in the recharge row and the
        // rebate or balance row.
        var yuan = mContext.resources.getString(R.string.yuan)
        var layoutPosition = helper?.layoutPosition
        helper?.let {
            // Rows are reused, so every optional row is shown again here before a branch hides
            // some; without this, a row hidden for one type would stay hidden when the view is
            // reused for another.
            var llPayment = it.itemView.findViewById<LinearLayout>(R.id.llPayment)
            llPayment.visibility = android.view.View.VISIBLE
            var llPastPrice = it.itemView.findViewById<LinearLayout>(R.id.llPastPrice)
            llPastPrice.visibility = android.view.View.VISIBLE
            var llOrderId = it.itemView.findViewById<LinearLayout>(R.id.llOrder)
            llOrderId.visibility = android.view.View.VISIBLE
            var llStoreName = it.itemView.findViewById<LinearLayout>(R.id.llStoreName)
            llStoreName.visibility = android.view.View.VISIBLE

            //全部明细类型
            it.itemView.findViewById<TextView>(R.id.tvCardRecordType).text = item?.typeDesc
            it.itemView.findViewById<TextView>(R.id.tvCardDetailData).text = item?.flowDate
            // Types other than these three keep only the type text and date filled, with all four
            // rows still visible.
            if (item?.type == CardWaterEnum.TYPE04.KEY) {
                var tvCardRecordType = it.itemView.findViewById<TextView>(R.id.tvCardRecordType)
                tvCardRecordType.setTextColor(mContext.resources.getColor(R.color.color_09BB07))
                val tvPice = it.itemView.findViewById<TextView>(R.id.tvPrice)
                tvPice.setTextColor(mContext.resources.getColor(R.color.color_09BB07))

                //店铺
                it.itemView.findViewById<TextView>(R.id.tvCardDetailName).text = item!!.storeName
                it.itemView.findViewById<TextView>(R.id.tvCardDetailOrderId).text = item!!.orderId
                //钱包价格
                it.itemView.findViewById<TextView>(R.id.tvPrice).text = "-${item!!.amount}"
                //隐藏 充值金额，返现金额，原价钱包 布局
                llPayment.visibility = android.view.View.GONE
                llPastPrice.visibility = android.view.View.GONE

            } else if (item?.type == CardWaterEnum.TYPE08.KEY) {
                var tvCardRecordType = it.itemView.findViewById<TextView>(R.id.tvCardRecordType)
                tvCardRecordType.setTextColor(mContext.resources.getColor(R.color.colorBlue))
                val tvPice = it.itemView.findViewById<TextView>(R.id.tvPrice)
                tvPice.setTextColor(mContext.resources.getColor(R.color.colorBlue))

                //店铺
                it.itemView.findViewById<TextView>(R.id.tvCardDetailName).text = item!!.storeName
                it.itemView.findViewById<TextView>(R.id.tvCardDetailOrderId).text = item!!.orderId
                //充值金额
                it.itemView.findViewById<TextView>(R.id.tvCardDetailPrice).text = "$yuan${item!!.amount.toFloat().roundToInt()}"
                //钱包价格
                it.itemView.findViewById<TextView>(R.id.tvPrice).text= "+${item!!.amount}"
                //返现
                val ext = item!!.ext
                // ext must be JSON object text holding billsCashBackAmt; JSONObject throws
                // JSONException on text that is not JSON, and getString throws when the key is
                // absent.
                val billsCashBackAmt = JSONObject(ext).getString("billsCashBackAmt")
                // Unlike the recharge amount, the rebate is shown as read, not rounded.
                it.itemView.findViewById<TextView>(R.id.tvCardDetailPastPrice).text="$yuan${billsCashBackAmt}"
                //隐藏 原价钱包
                llPastPrice.visibility = android.view.View.GONE
            }else if (item?.type == CardWaterEnum.TYPE09.KEY) {
                // Shows a minus-signed amount and puts the remaining balance, rounded to a whole
                // number, in the original-price row. The recharge, store and order rows are
                // hidden.
                var tvCardRecordType = it.itemView.findViewById<TextView>(R.id.tvCardRecordType)
                tvCardRecordType.setTextColor(mContext.resources.getColor(R.color.color_999999))
                val tvPice = it.itemView.findViewById<TextView>(R.id.tvPrice)
                tvPice.setTextColor(mContext.resources.getColor(R.color.color_999999))
                //钱包价格
                it.itemView.findViewById<TextView>(R.id.tvPrice).text= "-${item!!.amount}"
                //剩余金额
                it.itemView.findViewById<TextView>(R.id.tvCardDetailPastPrice).text="$yuan${item!!.spareAmount.toFloat().roundToInt()}"

                //隐藏 充值金额，店铺，订单编号 布局
                llPayment.visibility = android.view.View.GONE
                llOrderId.visibility = android.view.View.GONE
                llStoreName.visibility = android.view.View.GONE
            }
        }
    }
}
