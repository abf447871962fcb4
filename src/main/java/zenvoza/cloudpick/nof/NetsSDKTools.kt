/*
 * Wraps the SDK's NofService so the app can initialize it and send card registration,
 * deregistration, fund-availability and debit requests, each reporting through a StatusCallback.
 * Initialization reads the first app config from resources into NetsContext and Environments, then
 * hands URLs, credentials, keys and a raw CA resource to NofService.initialize, so those
 * singletons must be filled before the SDK starts. On an uninitialized service, register,
 * deRegistration and checkFundAvailability initialize and re-issue the same request once that
 * succeeds; both debit overloads fail at once instead. Amounts are left-padded to twelve
 * characters before every fund check or debit.
 */
package zenvoza.cloudpick.nof

import android.content.Context
import android.util.Log

import com.quamera.nofsdk.exception.CardAlreadyRegisteredException
import com.quamera.nofsdk.exception.CardNotRegisteredException
import com.quamera.nofsdk.exception.ServiceAlreadyInitializedException
import com.quamera.nofsdk.exception.ServiceNotInitializedException
import com.quamera.nofsdk.request.CheckFundAvailability
import com.quamera.nofsdk.request.Debit
import com.quamera.nofsdk.request.Deregistration
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.Registration
import com.quamera.nofsdk.request.StatusCallback

import zenvoza.cloudpick.App
import zenvoza.cloudpick.BuildConfig
import zenvoza.cloudpick.controller.PayController
import zenvoza.cloudpick.utils.LoadTools
import zenvoza.cloudpick.utils.hideLoad
import zenvoza.cloudpick.utils.showLoad

object NetsSDKTools {
    /**
     * Holds the object's simple class name, used as the log tag for most messages; the retry
     * callbacks log under fixed tags instead.
     */
    private var TAG = this.javaClass.simpleName

    /**
     * Picks the merchant id by build type on first access and caches it; register takes its own
     * mid argument rather than reading this one.
     */
    val mid: String by lazy {
        if (BuildConfig.isDebug) "<DEBUG_MERCHANT_ID>" else "<RELEASE_MERCHANT_ID>"
    }

    /**是否可以使用NETS功能*/
    @JvmStatic
    fun isNofService(): Boolean {
        // Reports the SDK's own initialization state, so it becomes true only after
        // NofService.initialize has succeeded.
        return NofService.isInitialized()
    }

    /**初始化NETS服务*/
    @JvmStatic
    fun initialize(
        mContext: Context, callback: StatusCallback<String, String>
    ) {
        try {
            // Must run first: it fills NetsContext.appConfig and Environments, which the next
            // lines read for the URLs, app id, secret and certificate name. A missing config entry
            // throws here and lands in the generic catch below.
            initAppConfig(mContext)
            val environment = Environments.getInstance()
            // Debug logging in the SDK follows the app's build type.
            NofService.setSdkDebuggable(BuildConfig.isDebug)
            NofService.initialize(
                mContext,
                NetsContext.getInstance().appConfig.MAP_URL,
                NetsContext.getInstance().appConfig.PNBLOCK_URL,
                environment.getAPP_ID(),
                environment.getAPP_SECRET(),
                NetsContext.getAppPublicKeySet(),
                getCaResource(mContext),
                callback
            )
        } catch (e: ServiceAlreadyInitializedException) {
            // The catch branches report the error to callback through failure.
            Log.e(TAG, "服务器总是初始化")
            callback.failure(e.message ?: "")
        } catch (e: Exception) {
            Log.e(TAG, "初始化:$e")
            callback.failure(e.message ?: "")
        }
    }

    /***
     * Registration Request
     */
    @JvmStatic
    fun register(
        mid: String,
        muid: String, mContext: Context, callback: StatusCallback<String, String>
    ) {
        val registration = Registration(mid, muid)
        try {
            registration.invoke(callback)
        } catch (e: ServiceNotInitializedException) {
            // On an uninitialized service a loader is shown, initialization is started, and
            // register calls itself again with the same arguments once it succeeds; the loader is
            // hidden on both outcomes and only an initialization failure reaches callback from
            // here.
            showLoad(mContext)
            initialize(App.getContext(), object : StatusCallback<String, String> {
                override fun success(s: String) {
                    hideLoad(mContext)
                    register(mid, muid, mContext, callback)
                    Log.e("nofsdk", "success:$s")
                }

                override fun failure(s: String) {
                    Log.e("nofsdk", "failure:$s")
                    hideLoad(mContext)
                    callback.failure(s)
                }
            })
            Log.e(TAG, e.message ?: "")

        } catch (e: CardAlreadyRegisteredException) {
            Log.e(TAG, e.message ?: "")
            // A card that is already registered counts as a failure for the caller, with the SDK
            // message passed through.
            callback.failure(e.message ?: "")
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
            callback.failure(e.message ?: "")
        }
    }

    /***
     * Deregistration Request
     */
    @JvmStatic
    fun deRegistration(callback: StatusCallback<String, String>) {
        val deregistration = Deregistration()
        try {
            deregistration.invoke(callback)
        } catch (e: ServiceNotInitializedException) {
            // Retries deregistration after initialization succeeds. Initialization failure is
            // passed to callback.
            initialize(App.getContext(), object : StatusCallback<String, String> {
                override fun success(s: String) {
                    deRegistration(callback)
                }

                override fun failure(s: String) {
                    callback.failure(s)
                }
            })
            Log.e(TAG, e.message ?: "")
        } catch (e: CardNotRegisteredException) {
            // A card that is not registered is only logged; callback receives neither success nor
            // failure in this branch.
            Log.e(TAG, e.message ?: "")

        } catch (e: Exception) {
            callback.failure(e.message ?: "")
        }
    }

    @JvmStatic
    fun autoZeroize(price: String): String {
        var form = price
        // Prepends one zero per missing character up to twelve, e.g. "1000" has length 4, so eight
        // zeros give "000000001000"; an input of twelve or more characters runs the loop zero
        // times and is returned unchanged.
        for (i in 0 until 12 - price.length) {
            form = "0$form"
        }
        Log.e(TAG, form)
        return form

    }

    /**Check Fund Availability Request */
    @JvmStatic
    fun checkFundAvailability(
        estimatedTxnAmount: String, responseCode: String? = null,
        txnCryptogram: String? = null, callback: StatusCallback<String, String>
    ) {
        // Without a responseCode the amount-only constructor is used and txnCryptogram is ignored
        // even if given; otherwise all three values go to the SDK.
        val checkFundAvailability =
            if (responseCode == null) CheckFundAvailability(autoZeroize(estimatedTxnAmount))
            else CheckFundAvailability(
                autoZeroize(estimatedTxnAmount), responseCode, txnCryptogram
            )
        try {
            checkFundAvailability.invoke(callback)
        } catch (e: ServiceNotInitializedException) {
            initialize(App.getContext(), object : StatusCallback<String, String> {
                override fun success(s: String) {
                    // The retry passes the original unpadded amount, which is padded again when
                    // the new request is built.
                    checkFundAvailability(
                        estimatedTxnAmount, responseCode, txnCryptogram, callback
                    )
                    Log.e("nofsdk", "success:$s")
                }

                override fun failure(s: String) {
                    Log.e("nofsdk", "failure:$s")
                    callback.failure(s)
                }
            })
            Log.e(TAG, e.message ?: "")

        } catch (e: Exception) {
            e.printStackTrace()
            callback.failure(e.message ?: "")
        }
    }
    /**Debit Request*/
    @JvmStatic
    fun debit(
        txnAmount: String, responseCode: String, txnCryptogram: String,
        callback: StatusCallback<String, String>
    ) {
        // Padding happens while building the request, outside the try, before the SDK call.
        val debit = Debit(autoZeroize(txnAmount), responseCode, txnCryptogram)
        try {
            debit.invoke(callback)
        } catch (e: ServiceNotInitializedException) {
            // Unlike register and checkFundAvailability, debit does not initialize and retry; the
            // error is passed to callback.
            Log.e(TAG, e.message ?: "")
            callback.failure(e.message ?: "")
        } catch (e: Exception) {
            callback.failure(e.message ?: "")
        }
    }
    /***
     * Debit Request
     */
    @JvmStatic
    fun debit(
        txnAmount: String, callback: StatusCallback<String, String>
    ) {
        // This overload sends only the padded amount, with no response code or cryptogram.
        val debit = Debit(autoZeroize(txnAmount))
        try {
            debit.invoke(callback)
        } catch (e: ServiceNotInitializedException) {
            Log.e(TAG, e.message ?: "")
            callback.failure(e.message ?: "")
        } catch (e: Exception) {
            callback.failure(e.message ?: "")
        }
    }

    private fun initAppConfig(mContext: Context) {
        UtilResources.getAppConfigList(mContext.resources)
        // Only the first entry of the resource config list is used; an empty list throws an index
        // error that initialize reports as a failure.
        val appConfig = UtilResources.getAppConfigList(mContext.resources)[0]
        // The mid field may hold several values separated by a pipe, and only the first is stored,
        // e.g. "A|B" stores "A"; a value without a pipe is stored whole.
        val mid2 = appConfig.mid.split("\\|".toRegex()).toTypedArray()
        NetsContext.getInstance().mid = mid2[0]
        NetsContext.getInstance().tid = appConfig.tid
        val environment = Environments.getInstance()
        environment.doInit(appConfig)
        NetsContext.getInstance().appConfig = appConfig
    }


    //get sever ca certificate
    private fun getCaResource(mContext: Context): Int {
        val environment = Environments.getInstance()
        // Looks up a raw resource named by the environment's certificate setting; Android returns
        // 0 when no such resource exists, and that 0 is passed to the SDK as is.
        return mContext.resources.getIdentifier(
            environment.getMAP_SERVER_CERT(), "raw",
            mContext.packageName
        )
    }

    /**是否需要获取cfa预授权信息*/
    @JvmStatic
    fun isNeedCFA(
        mContext: Context,
        payController: PayController,
        onNeedCFA: () -> Unit
    ) {
        // This method does not hide the loader it shows here on the success path; only the
        // initialization-failure branch in initNETS hides it.
        LoadTools.INSTANCE.show(mContext,"Loading...")
        //是否初始化
        if (isNofService()) {
            payController.queryPayList {
                onNeedCFA()
            }
        } else {
            //初始化服务
            initNETS(mContext,payController,onNeedCFA)
        }
    }
    //初始化NETS
    private  fun initNETS(
        mContext: Context,
        payController: PayController,
        onNeedCFA: () -> Unit
    ) {

        NetsSDKTools.initialize(mContext, object : StatusCallback<String, String> {
            override fun success(s: String) {
                Log.e("nofsdk", "success:$s")
                isNeedCFA(mContext,payController,onNeedCFA)
            }

            override fun failure(s: String) {
                // On failure the loader is hidden and onNeedCFA is never invoked, so the caller
                // gets no further signal.
                LoadTools.INSTANCE.hide()
                Log.e("nofsdk", "failure:$s")

            }
        })
    }

    /**进行cfa预授权校验 通过此回调获取nets信息*/
    @JvmStatic
    fun sendCFANETSA(
        responseCode: String?,
        txnCryptogram: String?,
        onSuc: (String) -> Unit,
        onFail:(String)->Unit
    ) {
        // A fixed amount of "1000" is sent, which checkFundAvailability pads to "000000001000";
        // with a null responseCode the amount-only request is built.
        checkFundAvailability("1000", responseCode, txnCryptogram,
            object : StatusCallback<String, String> {
                override fun success(nofCFASDKData: String) {
                    onSuc.invoke(nofCFASDKData)
                }

                override fun failure(nofCFASDKData: String) {
                    Log.e("nets", "fail:[" + nofCFASDKData + "]")
                    onFail.invoke(nofCFASDKData)
                }
            })
    }


}
