/*
 * Binds one saved payment binding. It picks an icon from payType1, shows the account after passing
 * it through Tools.hideCardNumber, and loads a checked or unchecked box depending on
 * isDefaultPayType.
 */
package zenvoza.cloudpick.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import zenvoza.cloudpick.R
import zenvoza.cloudpick.model.ThirdTypeSignInfo
import zenvoza.cloudpick.utils.Constants2
import zenvoza.cloudpick.utils.Tools

class CardBIndListAdapter : BaseQuickAdapter<ThirdTypeSignInfo, BaseViewHolder>(R.layout.adapter_config_data) {
    override fun convert(helper: BaseViewHolder, item: ThirdTypeSignInfo) {
        // payType1 must be non-null here, because the !! throws a NullPointerException while the
        // row is being bound.
        with(item.payType1!!){
            // The value is compared in turn against the code of four Constants2 entries, and each
            // match loads its own drawable. A code matching none of them leaves the image view
            // untouched, so a reused row keeps the icon it had before.
            when(this){
                Constants2.PAY_TYPE.code->{
                    Glide.with(mContext).load(R.drawable.grabpay_icon)
                        .into(helper.itemView.findViewById<ImageView>(R.id.mImageView))
                }
                Constants2.PAY_TYPE_ADYEN.code->{
                    Glide.with(mContext).load(R.drawable.ic_adyen)
                        .into(helper.itemView.findViewById<ImageView>(R.id.mImageView))
                }
                Constants2.PAY_TYPE_NETS.code->{
                    Glide.with(mContext).load(R.drawable.ic_nets)
                        .into(helper.itemView.findViewById<ImageView>(R.id.mImageView))
                }
                Constants2.PAY_TYPE_DBS.code->{
                    Glide.with(mContext).load(R.drawable.ic_dbs)
                        .into(helper.itemView.findViewById<ImageView>(R.id.mImageView))
                }
            }
        }

        // thirdAccount is passed through Tools.hideCardNumber and not shown as stored.
        helper.itemView.findViewById<TextView>(R.id.tvAdapterConfigName).text = Tools.hideCardNumber(item.thirdAccount)
        // Both branches load an image, so the default marker is reset on every bind and never
        // carries over from a reused row.
        if (item.isDefaultPayType){
            Glide.with(mContext).load(R.drawable.checkbox_checked)
                .into(helper.itemView.findViewById<ImageView>(R.id.ivChecked))
        }else{
            Glide.with(mContext).load(R.drawable.checkbox_normal)
                .into(helper.itemView.findViewById<ImageView>(R.id.ivChecked))
        }
    }

}
