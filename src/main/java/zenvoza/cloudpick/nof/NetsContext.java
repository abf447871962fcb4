/*
 * Holds per-transaction merchant values (merchant, terminal and user ids, a transaction id and an
 * amount) on a lazily created singleton, together with an AppConfig and a host base type. Static
 * helpers create transaction ids, build the public key set from the values Environments holds, and
 * read the app title and type from the default shared preferences. getAppPublicKeySet reads
 * Environments directly, so Environments.doInit must already have run with a config. The string
 * constants are shared-preference keys and amount-formatting field names.
 */
package zenvoza.cloudpick.nof;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quamera.nofsdk.model.PublicKeyComponent;
import com.quamera.nofsdk.model.PublicKeySet;

import java.util.UUID;

public class NetsContext {

    // nof sdk
    public final static int PROCESS_TIMEOUT = 60000;

    // Singleton Class
    private static NetsContext instance;

    /**
     * synchronized so that two threads making the first call at once still create only one
     * instance. Every later call also takes the class lock.
     */
    public static synchronized NetsContext getInstance() {
        if (instance == null) {
            instance = new NetsContext();
        }
        return instance;
    }

    // Context parameter specific to merchant
    // Merchant id
    private String mid;
    // Terminal id
    private String tid;
    // Merchant user id
    private String muid;
    // Merchant transaction id
    private String muuid;
    // Amount in cents
    private String amountInCents;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public String getAmountInCents() {
        return amountInCents;
    }

    public void setAmountInCents(String amountInCents) {
        this.amountInCents = amountInCents;
    }

    // Public functions
    public static String generateMUUID() {
        // A random UUID in its 36-character form with four hyphens becomes 32 uppercase hex
        // characters. For example, "ab12-..." turns into "AB12...", so each call yields a new id.
        return (UUID.randomUUID().toString().replaceAll("-", "")).toUpperCase();
    }

    /**
     * Wraps the MAP key into a new PublicKeySet, then adds HPP slots 0 to 3 and slot 4 as separate
     * components. A new set is built on every call from the current Environments values. If
     * Environments has not been initialized, the HPP getters throw NullPointerException before
     * anything is returned.
     */
    public static PublicKeySet getAppPublicKeySet() {
        Environments env = Environments.getInstance();

        PublicKeyComponent mapKey = new PublicKeyComponent(env.getMAP_PUBLIC_KEY_ID(),
                env.getMAP_PUBLIC_KEY_EXPONENT(), env.getMAP_PUBLIC_KEY_MODULUS());
        PublicKeySet publicKeySet = new PublicKeySet(mapKey);

        PublicKeyComponent cpi1 = new PublicKeyComponent(env.getHPP_PUBLIC_KEY_ID(0),
                env.getHPP_PUBLIC_KEY_EXPONENT(0), env.getHPP_PUBLIC_KEY_MODULUS(0));
        PublicKeyComponent cpi2 = new PublicKeyComponent(env.getHPP_PUBLIC_KEY_ID(1),
                env.getHPP_PUBLIC_KEY_EXPONENT(1), env.getHPP_PUBLIC_KEY_MODULUS(1));
        PublicKeyComponent cpi3 = new PublicKeyComponent(env.getHPP_PUBLIC_KEY_ID(2),
                env.getHPP_PUBLIC_KEY_EXPONENT(2), env.getHPP_PUBLIC_KEY_MODULUS(2));
        PublicKeyComponent cpi4 = new PublicKeyComponent(env.getHPP_PUBLIC_KEY_ID(3),
                env.getHPP_PUBLIC_KEY_EXPONENT(3), env.getHPP_PUBLIC_KEY_MODULUS(3));

        PublicKeyComponent LocalDEVcpi = new PublicKeyComponent(env.getHPP_PUBLIC_KEY_ID(4),
                env.getHPP_PUBLIC_KEY_EXPONENT(4), env.getHPP_PUBLIC_KEY_MODULUS(4));

        // Slots 0 to 3 are registered under the labels "0001" to "0004". The labels are fixed
        // here, separately from the ids stored in each component, which are "1" to "4".
        publicKeySet.addHppPublicKey("0001", cpi1);
        publicKeySet.addHppPublicKey("0002", cpi2);
        publicKeySet.addHppPublicKey("0003", cpi3);
        publicKeySet.addHppPublicKey("0004", cpi4);

        // Slot 4 goes under "9999", while its stored id is "9".
        publicKeySet.addHppPublicKey("9999", LocalDEVcpi);
        return publicKeySet;
    }

    // Shared preferences
    // 1. Shared preference key
    public final static String KEY_MID_DATA = "key_mid_data",
            KEY_MUID_DATA = "key_muid_data",
            KEY_MUUID_DATA = "key_muuid_data",
            KEY_REGISTRATION_DATA = "key_registration_data",
            KEY_CARDINFO_BANKFIID = "key_cardinfo_bankfiid",
            KEY_CARDINFO_CARDSTATUS = "key_cardinfo_cardstatus",
            KEY_CARDINFO_EXPIRYDATE = "key_cardinfo_expirydate",
            KEY_CARDINFO_LAST4DIGIT = "key_cardinfo_last4digit",
            KEY_REGISTRATION_OK = "key_registration_ok",
            KEY_DEREGISTRATION_OK = "key_deregistration_ok",
            KEY_GMT_OK = "key_gmt_ok",
            KEY_BOOKINGLIST_DATA = "key_bookinglist_data",
            KEY_APP_TITLE = "key_app_title",
            KEY_APP_TYPE = "key_app_type"
            ;

    // Amount formatting keys
    public final static String CURRENCY = "currency",
            DECIMALS = "decimals",
            DELIMITER = "delimiter",
            SEPARATOR = "separator",
            SPACING = "spacing"
            ;

    // 2. Utils functions

// APP CONFIG
    public static String getAppTitle(Context context) {

        // Returns the empty string when nothing is stored under KEY_APP_TITLE, so callers cannot
        // tell an unset title from an empty one.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_TITLE, "");
    }

    public static String getAppType(Context context) {

        // Same lookup as getAppTitle but under KEY_APP_TYPE, with the same empty-string default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_TYPE, "");
    }

    /**
     * Held only in memory on the singleton. Nothing in this class writes it to preferences, so it
     * lasts only as long as the process.
     */
    private String hostBaseType;
    public String getHostBaseType() {
        return hostBaseType;
    }

    public void setHostBaseType(String hostBaseType) {
        this.hostBaseType = hostBaseType;
    }

    /**
     * Separate from the AppConfig that Environments keeps. Setting it here does not call
     * Environments.doInit, so the URLs and keys there do not change.
     */
    private AppConfig appConfig;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public final static String KEY_APP_CONFIG = "key_app_config",
            KEY_HOST_BASE_TYPE = "key_host_base_type"
            ;
}
