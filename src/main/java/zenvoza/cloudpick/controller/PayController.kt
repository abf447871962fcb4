/*
 * Sends the app's payment requests: DBS contract signing, NETS card registration and removal,
 * fund-availability checks, payment submission and the payment-type list. Each method builds a
 * string map of parameters, fires an asynchronous GET or POST through Requests and returns at
 * once. Results are posted through handler to the caller's lambda or shown as a toast or error.
 * Several methods read the current user's id with !!, so a user with an id must be stored before
 * they are called. Only signDBS and signNetsCard show a loading indicator, and payMent hides one
 * it never shows itself.
 */
package zenvoza.cloudpick.controller

import com.zxy.zxydialog.TToast
import java.util.HashMap
import java.util.UUID
import zenvoza.cloudpick.base.BaseActivity
import zenvoza.cloudpick.base.BaseController
import zenvoza.cloudpick.model.BaseBean
import zenvoza.cloudpick.model.CheckFundAvailBean
import zenvoza.cloudpick.model.DBSMsgBean
import zenvoza.cloudpick.model.PayBean
import zenvoza.cloudpick.model.PayTypeList
import zenvoza.cloudpick.model.User
import zenvoza.cloudpick.nof.NetsSDKTools
import zenvoza.cloudpick.utils.Constants
import zenvoza.cloudpick.utils.Constants2
import zenvoza.cloudpick.utils.SpUtils
import zenvoza.cloudpick.utils.enums.PayType
import zenvoza.cloudpick.utils.http.Callback
import zenvoza.cloudpick.utils.http.Requests

/**
 * The caller never gets a return value; results arrive only through the callback lambdas, and some
 * failure paths never call them.
 */
class PayController(context: BaseActivity) : BaseController(context) {



    //签约
    fun signDBS(payType:String,extField:String,callback: (dBSMsgBean: DBSMsgBean) -> Unit) {
        // Both the error and ok paths call hideLoading before posting to the UI.
        showLoading()
        var parames = HashMap<String,String>()
        parames["terminalChannel"]=Constants2.CHANNEL
        // A null user id throws here, before any request is sent.
        parames["userId"]= User.getUser().userId!!
        parames["payType"]=payType
        parames["extField"]=extField
        Requests.postAsync(Constants.URL_PAY_SIGN, parames, object : Callback<DBSMsgBean>() {
            override fun error(e: Exception?) {
                hideLoading()
                handler.post {
                    TToast.show("Network error")
                }
            }
            override fun ok(r: DBSMsgBean) {
                hideLoading()
                handler.post {
                    // The response code is not checked here; the caller must judge success from
                    // the DBSMsgBean.
                    callback(r)
                }
            }
        })
    }


    //NETSCFA
    fun payNETSMent(storeId:String,orderId:String,nofCFASDKData:String,callback: (payBean: BaseBean) -> Unit) {
        var parames = HashMap<String,String>()
        parames["storeId"] = storeId
        parames["orderId"] = orderId
        // The pay type is fixed to the NETS code whatever the caller passes elsewhere.
        parames["payType"] = PayType.NETS_PAY.code
        parames["nofCFASDKData"] = nofCFASDKData
        // Uses the same endpoint as sendCFANETSSelf but sends storeId and orderId instead of
        // channel and userId, and parses a plain BaseBean.
        Requests.postAsync(Constants.URL_NETS_CFA_SELF, parames, object : Callback<BaseBean>() {
            override fun error(e: Exception?) {
                handler.post {
                    TToast.show("Network error")
                }
            }
            override fun ok(r: BaseBean) {
                handler.post {
                    callback(r)
                }
            }
        })
    }

    fun payMent(orderId: String, payType: String, callback: () -> Unit) {
        var parames = HashMap<String,String>()
        parames["orderId"]=orderId
        parames["userId"]=User.getUser().userId!!
        parames["payType"]=payType
        Requests.postAsync(Constants.URL_PAY, parames, object : Callback<PayBean>() {
            override fun error(e: Exception?) {
                hideLoading()
                handler.post {
                    TToast.show("Network error")
                }
            }
            override fun ok(r: PayBean?) {
                // "0000", compared ignoring case, means success; r!! throws if the response parsed
                // to null. On success the loading indicator is left for the caller to hide.
                if ("0000".equals(r!!.code, true)) {
                    handler.post {
                        callback()
                    }
                } else {
                    // On a non-success code the callback is skipped and the server message is
                    // shown instead.
                    hideLoading()
                    showError(r.message)
                }
            }
        })
    }

    //查询支付列表
    fun queryPayList(callback: (payTypeList: PayTypeList) -> Unit) {
        // CHANNEL fills the format placeholder in the list URL.
        var url = String.format(Constants.URL_QUERY_PAY_LIST, Constants2.CHANNEL)
        Requests.getAsync(url, null, object : Callback<PayTypeList>() {
            override fun error(e: Exception?) {
                handler.post {
                    TToast.show("Network error")
                }
            }
            override fun ok(payTypeList: PayTypeList?) {
                // The comparison is case-sensitive, and a null list fails it. Either way the
                // method ends with no callback and no toast.
                if ("0000".equals(payTypeList?.code)) {
                    handler.post {
                        // This !! cannot fail, because a matched code implies the list is
                        // non-null.
                        callback(payTypeList!!)
                    }
                }
            }
        })
    }

    fun isNeedCFA(callback :(need:Boolean, preauthAmt:Long,uuid:String) -> Unit){
            var parames = HashMap<String,String>()
            parames["payType"]=PayType.NETS_PAY.code
            Requests.getAsync(Constants.URL_NETS_ISNEED_CFA, parames, object : Callback<PayBean>() {
                override fun error(e: Exception?) {
                    handler.post {
                        TToast.show("Network error")
                        // On a network failure the caller is told a check is needed, with a
                        // preauth amount of 1000 and an empty uuid.
                        callback(true,1000,"")
                    }
                }
                override fun ok(payBean: PayBean?) {
                    handler.post {
                        // Missing fields default to false, 1000 and "". A null response therefore
                        // yields need=false, the opposite of the network-error path.
                        callback(payBean?.isCheckResult?:false,payBean?.preauthAmt?:1000,payBean?.uuid?:"")
                    }
                }
            })

    }

    fun signNetsCard(result: String, callback: () -> Unit){
        // A fresh uuid is made for each registration. It is stored under "uuid" before the
        // request, so it stays saved even if the request fails.
        var uuid = UUID.randomUUID().toString()

        SpUtils.putString("uuid",uuid)
        var parames = HashMap<String,String>()
        parames["channel"]=Constants2.CHANNEL
        parames["userId"]=User.getUser().userId!!
        parames["payType"]=PayType.NETS_PAY.code
        parames["nofGmtRegSDKData"]=result
        // The device id comes from the "sp_zenvoza_data" preferences, with "" if none is stored.
        parames["deviceId"]=SpUtils.getString("sp_zenvoza_data", "app_id", "")
        parames["uuid"]=uuid
        showLoading()
        Requests.postAsync(Constants.URL_NETS_SIGN, parames, object : Callback<PayBean>() {
            override fun error(e: Exception?) {
                handler.post {
                    TToast.show("Network error")
                }
                hideLoading()
            }
            override fun ok(r: PayBean?) {
                hideLoading()
                // A null response hides the loader but gives neither a callback nor an error
                // message.
                if (r != null && "0000".equals(r.code, true)) {
                    handler.post {
                        callback()
                    }
                } else if (r != null) {
                    showError(r.message)
                }
            }
        })
    }

    fun unSignNetsCard(callback: () -> Unit){
        var parames = HashMap<String,String>()
        parames["channel"]=Constants2.CHANNEL
        parames["userId"]=User.getUser().userId!!
        parames["payType"]=PayType.NETS_PAY.code
        Requests.postAsync(Constants.URL_NETS_UnSIGN, parames, object : Callback<PayBean>() {
            override fun error(e: Exception?) {
                handler.post {
                    TToast.show("Network error")
                }
            }
            override fun ok(payBean: PayBean?) {
                // The check is case-sensitive. The failure branch posts an empty block, so the
                // caller hears nothing.
                if("0000".equals(payBean?.code)){
                    handler.post {
                        callback()
                    }
                }else{
                    handler.post {
                    }
                }
            }
        })
    }

    //检查资金API
    fun sendCFANETS(nofCFASDKData:String,estimatedTxnAmount:String,callback: (baseBean: BaseBean) -> Unit) {
        var parames = HashMap<String,String>()
        parames["channel"] = Constants2.CHANNEL
        parames["userId"] = User.getUser().userId!!
        parames["payType"] = PayType.NETS_PAY.code
        // The amount is sent as NetsSDKTools.autoZeroize returns it, not as the raw string.
        parames["amount"] = NetsSDKTools.autoZeroize(estimatedTxnAmount)
        parames["nofCFASDKData"] = nofCFASDKData
        Requests.postAsync(Constants.URL_NETS_CFA, parames, object : Callback<BaseBean>() {
            override fun error(e: Exception?) {
                handler.post {
                    TToast.show("Network error")
                    // A synthetic BaseBean with code "-1" means the caller is still called back on
                    // a network error and can tell that case by its code; this local e shadows the
                    // exception parameter.
                    var e = BaseBean()
                    e.code = "-1"
                    callback(e)
                }
            }
            override fun ok(baseBean: BaseBean) {
                handler.post {
                    callback(baseBean)
                }
            }
        })
    }

    //查询扣款结果
    fun sendCFANETSSelf(nofCFASDKData:String,callback: (checkFundAvailBean: CheckFundAvailBean?) -> Unit) {
        var parames = HashMap<String,String>()
        parames["channel"] = Constants2.CHANNEL
        parames["userId"] = User.getUser().userId!!
        parames["payType"] = PayType.NETS_PAY.code
        parames["nofCFASDKData"] = nofCFASDKData
        Requests.postAsync(Constants.URL_NETS_CFA_SELF, parames, object : Callback<CheckFundAvailBean>() {
            override fun error(e: Exception?) {
                handler.post {
                    TToast.show("Network error")
                }
            }
            override fun ok(checkFundAvailBean: CheckFundAvailBean?) {
                handler.post {
                    // The bean may be null and is passed on as is. On a network error only a toast
                    // appears and the callback is never called.
                    callback(checkFundAvailBean)
                }
            }
        })
    }

}
