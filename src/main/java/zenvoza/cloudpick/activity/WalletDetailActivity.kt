/*
 * Shows one saved payment method handed in by the caller, lets the user remove it or make it the
 * default, and reports the outcome through the activity result. newIntent starts it for a result
 * with the method and a cash amount. initWidget picks the wallet or card layout and wires the
 * delete button, the default switch and the back arrow. Removal goes through
 * CardDetailController.unbind, except for DBS, which hands off to DBSTools. The flags isOnclick
 * and isRefresh are shared by the switch listeners, setDefalutCard and onBackPressed.
 */
package zenvoza.cloudpick.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton

import com.quamera.nofsdk.request.StatusCallback

import kotlinx.android.synthetic.main.activity_wallet_detail.*

import zenvoza.cloudpick.R
import zenvoza.cloudpick.base.BaseActivity
import zenvoza.cloudpick.controller.CardDetailController
import zenvoza.cloudpick.controller.PayController
import zenvoza.cloudpick.controller.UserCardController
import zenvoza.cloudpick.events.EvenCard
import zenvoza.cloudpick.model.ThirdTypeSignInfo
import zenvoza.cloudpick.nof.NetsSDKTools
import zenvoza.cloudpick.utils.Constants2
import zenvoza.cloudpick.utils.DBSTools
import zenvoza.cloudpick.utils.TimeUtils
import zenvoza.cloudpick.utils.Tools
import zenvoza.cloudpick.utils.eventbus.EventBusUtils
import zenvoza.cloudpick.utils.hintLoading
import zenvoza.cloudpick.utils.language.CommSharedUtil

class WalletDetailActivity : BaseActivity() {

    /**
     * The non-null cast throws if the intent carries no "ThirdTypeSignInfo" extra, so this
     * activity must be started through newIntent.
     */
    private val thirdTypeSignInfo: ThirdTypeSignInfo by lazy { intent.getSerializableExtra("ThirdTypeSignInfo") as ThirdTypeSignInfo }

    companion object {

        fun newIntent(
                mContext: BaseActivity,
                thirdTypeSignInfo: ThirdTypeSignInfo,
                cash:String
        ) {
            val intent = Intent()
            intent.setClass(mContext, WalletDetailActivity::class.java)
            intent.putExtra("ThirdTypeSignInfo", thirdTypeSignInfo)
            intent.putExtra("cash", cash)
            // Request code 100 lets the caller match the result set here in its onActivityResult.
            mContext.startActivityForResult(intent,100)

        }
    }
    private val cardDetailController by lazy { CardDetailController(this@WalletDetailActivity) }
    private val userCardController by lazy { UserCardController(this@WalletDetailActivity) }
    private val payController by lazy { PayController(this@WalletDetailActivity) }
    /**
     * While true, no default-change request is sent. It starts true when the method is already the
     * default, so only a non-default method can request the change, and only once.
     */
    private var isOnclick = true
    private var isRefresh: Boolean = false
    /**
     * Falls back to "0" when the caller passed no amount.
     */
    private val cash: String by lazy { intent.getStringExtra("cash") ?: "0" }
    private val yuan: String by lazy { resources.getString(R.string.yuan) }
    override fun getLayoutId(): Int {
        return zenvoza.cloudpick.R.layout.activity_wallet_detail
    }

    override fun initWidget() {
        super.initWidget()
        isOnclick = thirdTypeSignInfo.isDefaultPayType
        sw_notification.isChecked = thirdTypeSignInfo.isDefaultPayType
        gpGradpay.visibility =View.GONE
        gpVisa.visibility =View.GONE
        if (thirdTypeSignInfo.payType1 == Constants2.PAY_TYPE.code) {
            ivCover.setImageResource(R.drawable.gradpay_bg)
            tvWalletDetailTitle.text ="GrabPay Details"
            gpGradpay.visibility =View.VISIBLE
            tvDefultPrice.text = yuan+cash
            // Overwrites the line above and treats cash as cents: "1250" becomes 12.50 after the
            // yuan prefix.
            tvDefultPrice.text = resources.getString(R.string.yuan) +String.format("%.2f",cash.toFloat()*1.0/100)

        }else{
            ivCover.setImageResource(R.drawable.credit_card_icon_bg)
            tvWalletDetailTitle.text ="Card Details"
            gpVisa.visibility =View.VISIBLE
            tvCardAccount.text = Tools.hideCardNumber(thirdTypeSignInfo.thirdAccount)
            // invalidTime is converted and then shown as month/year, for example "08/2027".
            var time = TimeUtils.getTime(thirdTypeSignInfo.invalidTime)
            tvCardDate.text = TimeUtils.getStrTime(time, "MM/yyyy")
        }
        tvWalletDetailDelete.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (thirdTypeSignInfo.payType1 == Constants2.PAY_TYPE_NETS.code) {
                   unBindNets()
                }else  if (thirdTypeSignInfo.payType1 == Constants2.PAY_TYPE_DBS.code) {
                    DBSTools.toPayLah(this@WalletDetailActivity, "")
                    // RESULT_FIRST_USER lets the caller tell a DBS hand-off apart from a completed
                    // unbind, which returns RESULT_OK.
                    setResult(RESULT_FIRST_USER)
                    finish()

                }else{
                    cardDetailController.unbind(
                            thirdTypeSignInfo.payType1,
                            object : CardDetailController.UnbindAction {
                                override fun ok() {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                    )
                }

            }
        })
        // The click listener and the checked-change listener below can both fire for one tap.
        // Setting isOnclick to true after the first call keeps it to a single request.
        sw_notification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isOnclick) {
                } else {
                    setDefalutCard()
                    isOnclick = true
                }
            }
        })
        sw_notification.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Turning the switch off is refused when the method was already default or has
                // just become default (isRefresh).
                if (!p1 && (thirdTypeSignInfo.isDefaultPayType || isRefresh)) {
                    // the switch cannot be turned off by the user; a refused change (fail below) may turn it off
                    sw_notification.isChecked = true

                } else {
                    if (isOnclick) {
                    } else {
                        setDefalutCard()
                        isOnclick = true
                    }
                }
            }

        })
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * For NETS the server unbind runs first, and only its ok callback deregisters with the NETS
     * SDK. Both deregistration outcomes finish with RESULT_OK. Only success clears the stored
     * "isBindNets" flag and posts EvenCard(false). An exception thrown while starting the unbind
     * also closes the screen.
     */
    internal fun unBindNets() {
        showLoading()
        try {
            cardDetailController.unbind(
                    thirdTypeSignInfo.payType1,
                    object : CardDetailController.UnbindAction {
                        override fun ok() {
                            NetsSDKTools.deRegistration(object : StatusCallback<String, String> {
                                override fun success(s: String) {
                                    hintLoading()
                                    CommSharedUtil.getInstance(this@WalletDetailActivity).putBoolean("isBindNets", false)
                                    EventBusUtils.sendEvent(EvenCard(false))
                                    setResult(Activity.RESULT_OK)
                                    finish()

                                }

                                override fun failure(s: String) {
                                    hintLoading()
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            })
                        }
                    }
            )
        } catch (e: Exception) {
            hintLoading()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun setDefalutCard() {
        cardDetailController.changeDefaultPayTypeOrFail(
                thirdTypeSignInfo.payType1,
                object : CardDetailController.DefaultPayTypeAction {
                    override fun fail() {
                        // Flipping the switch back fires onCheckedChanged again. Because isOnclick
                        // is already true and the method is not default, that second call sends no
                        // new request.
                        sw_notification.isChecked = !sw_notification.isChecked
                    }

                    override fun ok() {
                        EventBusUtils.sendEvent(EvenCard(false))
                        // Keeps the switch locked on and makes back return RESULT_OK so the caller
                        // reloads.
                        isRefresh = true
                    }
                }
        )
    }

    override fun onBackPressed() {
        // Without a successful default change no result is set, so the caller receives Android's
        // default RESULT_CANCELED.
        if (isRefresh) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
}
