/*
 * Test screen whose buttons call NetsSDKTools for registration, fund checks, deregistration and
 * debits, and one button opens DBS PayLah through a deep link. Each SDK call gets an anonymous
 * StatusCallback. That callback logs the result with Log.e and, for most calls, writes it into an
 * EditText on the layout, so results arrive later and are never returned. initialize runs in
 * onCreate before any button is wired. deRegistration is the only call wrapped in the shared
 * loading HUD, and both of its callbacks dismiss it.
 */
package zenvoza.cloudpick.nof

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.quamera.nofsdk.request.StatusCallback
import com.zxy.zxydialog.TToast

import zenvoza.cloudpick.R
import zenvoza.cloudpick.utils.hintLoading
import zenvoza.cloudpick.utils.showLoading

class NofsActivity : AppCompatActivity() {

    /**
     * Every success and failure goes to Log.e under this tag, so both outcomes appear at error
     * level.
     */
    private var TAG = "zxy"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nofs)

        // Runs on each onCreate, so the SDK init call is sent again whenever the activity is
        // recreated, for example after rotation. Its result is only logged.
        initialize()
        findViewById<Button>(R.id.btnRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The mid here is a literal, so register's default mid is never used from this
                // screen. The muid is read from etMuid at click time.
                register("11136183300", findViewById<EditText>(R.id.etMuid).text.toString())
            }
        })
        findViewById<Button>(R.id.btnCheckFundAvailability).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkFundAvailability1("1000")
            }
        })
        findViewById<Button>(R.id.btnCheckFundAvailability2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The text typed in etInputPassword is passed as the txnCryptogram argument.
                checkFundAvailability2(
                    "1000",
                    "U9",
                    findViewById<EditText>(R.id.etInputPassword).text.toString()
                )
            }
        })
        findViewById<Button>(R.id.btnDeregistration).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deRegistration()
            }
        })
        findViewById<Button>(R.id.btnIntent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toPayLah()
            }
        })
        findViewById<Button>(R.id.btnDebit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                debit("1000")
            }
        })
        findViewById<Button>(R.id.btnDebit2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same amount and response code as the fund check above, but with an empty
                // txnCryptogram.
                debitWithResponseCode("1000", "U9", "")
            }
        })

    }

    private fun initialize() {
        NetsSDKTools.initialize(this, object : StatusCallback<String, String> {
            override fun success(result: String?) {
                Log.e(TAG, "success:" + (result ?: "null"))
            }

            override fun failure(result: String?) {
                Log.e(TAG, "failure:" + (result ?: "null"))
            }
        })
    }

    private fun toPayLah() {
        if (checkAppInstalled()) {
            // The reference id is fixed in the URI, so every launch carries txnrefId=123.
            val uri = Uri.parse("dbspaylah://com.dbs.paylah/?txnrefId=123")
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            TToast.show("未安装DBS PayLah")
        }
    }

    /**
     * Scans the full list from getInstalledPackages(0) for an exact package-name match. On Android
     * 11 and later that list holds only packages visible to this app, so a hidden install reads as
     * not installed.
     */
    private fun checkAppInstalled(pkgName: String? = "com.dbs.dbspaylah"): Boolean {
        if (pkgName.isNullOrEmpty()) {
            return false
        }
        val pm: PackageManager = getPackageManager()
        var packageInfo: PackageInfo
        var packageInfos: List<PackageInfo>? = pm.getInstalledPackages(0)
        // A null list is treated as empty, which makes the check return false.
        if (packageInfos == null) {
            packageInfos = ArrayList()
        }
        for (i in packageInfos.indices) {
            packageInfo = packageInfos[i]
            if (pkgName == packageInfo.packageName){
                return true
            }
        }
        return false
    }

    /**
     * The defaults apply only to calls that omit arguments, and the click handler above always
     * passes both.
     */
    private fun register(mid: String = "11138032900", muid: String = "91735801") {
        NetsSDKTools.register(mid, muid, this, object : StatusCallback<String, String> {
            override fun success(result: String?) {
                Log.e(TAG, "success:[$result]")
                // tvRegitster is also overwritten by debitWithResponseCode on success, so it shows
                // whichever result arrived last.
                findViewById<EditText>(R.id.tvRegitster).setText("[$result]")
            }

            override fun failure(result: String?) {
                Log.e(TAG, "failure" + result)
            }
        })
    }

    private fun deRegistration() {
        // The HUD is shown before the request, and both callbacks dismiss it, so it never stays up
        // after either outcome.
        showLoading()
        NetsSDKTools.deRegistration(object : StatusCallback<String, String> {
            override fun success(result: String?) {
                // The qualified receiver is needed because inside the anonymous callback the
                // extension must be called on the activity, not on the callback object.
                this@NofsActivity.hintLoading()
                Log.e(TAG, "success:[$result]")
            }

            override fun failure(result: String?) {
                this@NofsActivity.hintLoading()
                Log.e(TAG, "failure" + result)
            }
        })
    }

    private fun debit(txnAmount: String) {
        // Uses the one-argument debit overload; both outcomes are written to tvDebit.
        NetsSDKTools.debit(txnAmount, object : StatusCallback<String, String> {
            override fun success(result: String?) {
                Log.e(TAG, "success:[$result]")
                findViewById<EditText>(R.id.tvDebit).setText("success:[$result]")
            }

            override fun failure(result: String?) {
                Log.e(TAG, "failure" + result)
                findViewById<EditText>(R.id.tvDebit).setText("failure:[$result]")
            }
        })
    }

    private fun debitWithResponseCode(txnAmount: String, responseCode: String, txnCryptogram: String) {
        // Uses the debit overload that also takes responseCode and txnCryptogram; results go to
        // tvDebit2.
        NetsSDKTools.debit(txnAmount, responseCode, txnCryptogram, object : StatusCallback<String, String> {
            override fun success(result: String?) {
                Log.e(TAG, "success:[$result]")
                // Unlike debit, success also overwrites tvRegitster, replacing any register result
                // shown there.
                findViewById<EditText>(R.id.tvRegitster).setText("[$result]")
                findViewById<EditText>(R.id.tvDebit2).setText("success:[$result]")
            }

            override fun failure(result: String?) {
                Log.e(TAG, "failure" + result)
                findViewById<EditText>(R.id.tvDebit2).setText("failure:[$result]")
            }
        })
    }

    /**
     * CheckFund
     */
    private fun checkFundAvailability1(estimatedTxnAmount: String) {
        // Passes null for responseCode and txnCryptogram; results go to tvCheckFundAvailability.
        NetsSDKTools.checkFundAvailability(estimatedTxnAmount, null, null, object :
            StatusCallback<String, String> {
            override fun success(result: String?) {
                Log.e(TAG, "success[$result]")
                findViewById<EditText>(R.id.tvCheckFundAvailability).setText("success:[$result]")
            }

            override fun failure(result: String?) {
                Log.e(TAG, "failure" + result)
                findViewById<EditText>(R.id.tvCheckFundAvailability).setText("failure:[$result]")
            }
        })
    }

    private fun checkFundAvailability2(
        estimatedTxnAmount: String,
        responseCode: String,
        txnCryptogram: String
    ) {
        // Same SDK method as checkFundAvailability1, but with a response code and cryptogram, and
        // results go to the separate tvCheckFundAvailability2.
        NetsSDKTools.checkFundAvailability(
            estimatedTxnAmount,
            responseCode,
            txnCryptogram,
            object : StatusCallback<String, String> {
                override fun success(result: String?) {
                    Log.e(TAG, "success:[$result]")
                    findViewById<EditText>(R.id.tvCheckFundAvailability2).setText("success:[$result]")
                }

                override fun failure(result: String?) {
                    Log.e(TAG, "failure" + result)
                    findViewById<EditText>(R.id.tvCheckFundAvailability2).setText("failure:[$result]")
                }
            })
    }

}
