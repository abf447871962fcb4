/*
 * Holds one process-wide set of host settings: an app id and secret, one MAP public key, five HPP
 * public key triples, a server certificate and a family of merchant-host endpoint URLs. The single
 * instance is created eagerly and returned by getInstance. doInit copies values from an AppConfig
 * and derives every endpoint URL by appending a fixed path to the configured base URL. Until
 * doInit runs with a non-null config, every field holds null, so the plain getters return null and
 * the indexed HPP getters throw NullPointerException. The setters overwrite single values
 * afterwards, and getEnvironmentDetails renders all of them as one string.
 */
package zenvoza.cloudpick.nof;

import java.util.Arrays;

public class Environments {
    /**
     * Copied from the AppConfig on each successful init; the setters below can replace the values
     * until the next init overwrites them again.
     */
    private String APP_ID;
    private String APP_SECRET;

    /**
     * The single MAP key as id, exponent and modulus strings, copied as-is from the AppConfig
     * without any parsing or checking.
     */
    private String MAP_PUBLIC_KEY_ID;
    private String MAP_PUBLIC_KEY_EXPONENT;
    private String MAP_PUBLIC_KEY_MODULUS;

    /**
     * Three parallel arrays in which index i of each describes the same key. setEnvironment always
     * sizes them at 5, so the only valid indexes are 0 to 4.
     */
    private String HPP_PUBLIC_KEY_ID[];
    private String HPP_PUBLIC_KEY_EXPONENT[];
    private String HPP_PUBLIC_KEY_MODULUS[];

    private String AXWAY_PUB_KEY;
    private String MAP_SERVER_CERT;

    /**
     * Base URL from which the seven URLs below are derived. They are computed only in
     * setEnvironment, so changing the base later through setMERCHANT_HOST_BASE_URL leaves them
     * pointing at the old base.
     */
    private String MERCHANT_HOST_BASE_URL;
    private String MERCHANT_HOST_GMT_URL;
    private String MERCHANT_HOST_CFA_URL;
    private String MERCHANT_HOST_CFA_PURCHASE_URL;
    private String MERCHANT_HOST_PURCHASE_URL;
    private String MERCHANT_HOST_CFA_CANCEL_URL;
    private String MERCHANT_HOST_STATUSCHECK_URL;
    private String MERCHANT_HOST_PURCHASEREVERSAL_URL;
    /**
     * Set to "NEW" on every successful init, which replaces any value an earlier setVERSION call
     * stored.
     */
    private String VERSION;

    /**
     * Eager static initialization means the instance exists once the class is loaded, so
     * getInstance needs no lock and never returns null.
     */
    private static Environments singleton = new Environments();

    private AppConfig appConfig;

    /**
     * Private, so getInstance is the only way to reach an instance. All fields start as null here
     * and are filled only by doInit or the setters.
     */
    private Environments() {

    }

    /**
     * Must run before the getters return useful values. It stores the config even when it is null,
     * but setEnvironment then returns early and every earlier value stays. Calling it again with a
     * new config re-derives every value and discards changes made through the setters.
     */
    public void doInit(AppConfig appConfig) {
        this.appConfig = appConfig;
        setEnvironment(appConfig);
    }

    private void setEnvironment(AppConfig appConfig) {

        // With no config nothing is touched, so the fields keep whatever an earlier init or setter
        // left in them.
        if(appConfig == null) return;

        // If the config's base URL is null, Java string concatenation still runs and yields URLs
        // such as "null/gmt".
        MERCHANT_HOST_BASE_URL = appConfig.getMHOST_URL();

        // Each endpoint is the base plus one fixed path. For example, a base of B gives B/gmt,
        // B/cfa and B/cfapurchase, and so on through B/purchasereversal. A trailing slash on B
        // would produce a double slash.
        MERCHANT_HOST_GMT_URL = MERCHANT_HOST_BASE_URL +"/gmt";
        MERCHANT_HOST_CFA_URL = MERCHANT_HOST_BASE_URL +"/cfa";
        MERCHANT_HOST_CFA_PURCHASE_URL = MERCHANT_HOST_BASE_URL +"/cfapurchase";
        MERCHANT_HOST_CFA_CANCEL_URL = MERCHANT_HOST_BASE_URL +"/cfacancel";
        MERCHANT_HOST_PURCHASE_URL = MERCHANT_HOST_BASE_URL +"/purchase";
        MERCHANT_HOST_STATUSCHECK_URL = MERCHANT_HOST_BASE_URL + "/statuscheck";
        MERCHANT_HOST_PURCHASEREVERSAL_URL = MERCHANT_HOST_BASE_URL + "/purchasereversal";
        VERSION = "NEW";


        APP_ID = appConfig.getAPP_ID();
        APP_SECRET = appConfig.getAPP_SECRET();
        MAP_PUBLIC_KEY_ID = appConfig.getMAP_PUB_KEY_ID();
        MAP_PUBLIC_KEY_EXPONENT = appConfig.getMAP_PUB_KEY_EXP();
        MAP_PUBLIC_KEY_MODULUS = appConfig.getMAP_PUB_KEY_MODULUS();

        // New arrays are built on each init. The loop first gives every slot an empty string, and
        // then the fixed assignments below overwrite all five slots.
        HPP_PUBLIC_KEY_ID = new String[5];
        HPP_PUBLIC_KEY_EXPONENT = new String[5];
        HPP_PUBLIC_KEY_MODULUS = new String[5];
        for ( int i=0; i < 5; i++ ){
            HPP_PUBLIC_KEY_ID[i] = new String();
            HPP_PUBLIC_KEY_EXPONENT[i] = new String();
            HPP_PUBLIC_KEY_MODULUS[i] = new String();
        }

        // Slots 0 to 3 take ids "1" to "4" and slot 4 takes id "9". Every exponent is "03". These
        // values are fixed in code rather than read from the AppConfig.
        HPP_PUBLIC_KEY_ID[0] = "1";
        HPP_PUBLIC_KEY_EXPONENT[0] = "03";
        HPP_PUBLIC_KEY_MODULUS[0] = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        HPP_PUBLIC_KEY_ID[1] = "2";
        HPP_PUBLIC_KEY_EXPONENT[1] = "03";
        HPP_PUBLIC_KEY_MODULUS[1] = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        HPP_PUBLIC_KEY_ID[2] = "3";
        HPP_PUBLIC_KEY_EXPONENT[2] = "03";
        HPP_PUBLIC_KEY_MODULUS[2] = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        HPP_PUBLIC_KEY_ID[3] = "4";
        HPP_PUBLIC_KEY_EXPONENT[3] = "03";
        HPP_PUBLIC_KEY_MODULUS[3] = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        HPP_PUBLIC_KEY_ID[4] = "9";
        HPP_PUBLIC_KEY_EXPONENT[4] = "03";
        HPP_PUBLIC_KEY_MODULUS[4] = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        // The certificate is copied last, after the fixed HPP keys; like the other config values,
        // it is stored without checks.
        MAP_SERVER_CERT = appConfig.getMAP_SERVER_CERT();
    }

    public static Environments getInstance() {
        return singleton;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }

    public String getAPP_SECRET() {
        return APP_SECRET;
    }

    public void setAPP_SECRET(String APP_SECRET) {
        this.APP_SECRET = APP_SECRET;
    }

    public String getMAP_PUBLIC_KEY_ID() {
        return MAP_PUBLIC_KEY_ID;
    }

    public void setMAP_PUBLIC_KEY_ID(String MAP_PUBLIC_KEY_ID) {
        this.MAP_PUBLIC_KEY_ID = MAP_PUBLIC_KEY_ID;
    }

    public String getMAP_PUBLIC_KEY_EXPONENT() {
        return MAP_PUBLIC_KEY_EXPONENT;
    }

    public void setMAP_PUBLIC_KEY_EXPONENT(String MAP_PUBLIC_KEY_EXPONENT) {
        this.MAP_PUBLIC_KEY_EXPONENT = MAP_PUBLIC_KEY_EXPONENT;
    }

    public String getMAP_PUBLIC_KEY_MODULUS() {
        return MAP_PUBLIC_KEY_MODULUS;
    }

    public void setMAP_PUBLIC_KEY_MODULUS(String MAP_PUBLIC_KEY_MODULUS) {
        this.MAP_PUBLIC_KEY_MODULUS = MAP_PUBLIC_KEY_MODULUS;
    }

    /**
     * Index must be 0 to 4, or an ArrayIndexOutOfBoundsException is thrown. Before a successful
     * init the array is null and this throws NullPointerException. The same holds for the two
     * getters below.
     */
    public String getHPP_PUBLIC_KEY_ID(int index) {
        return HPP_PUBLIC_KEY_ID[index];
    }

    public String getHPP_PUBLIC_KEY_EXPONENT(int index) {
        return HPP_PUBLIC_KEY_EXPONENT[index];
    }

    public String getHPP_PUBLIC_KEY_MODULUS(int index) {
        return HPP_PUBLIC_KEY_MODULUS[index];
    }

    public String getMAP_SERVER_CERT() {
        return MAP_SERVER_CERT;
    }

    public void setMAP_SERVER_CERT(String MAP_SERVER_CERT) {
        this.MAP_SERVER_CERT = MAP_SERVER_CERT;
    }

    public String getMERCHANT_HOST_GMT_URL() {
        return MERCHANT_HOST_GMT_URL;
    }

    public void setMERCHANT_HOST_GMT_URL(String MERCHANT_HOST_GMT_URL) {
        this.MERCHANT_HOST_GMT_URL = MERCHANT_HOST_GMT_URL;
    }

    public String getMERCHANT_HOST_CFA_URL() {
        return MERCHANT_HOST_CFA_URL;
    }

    public void setMERCHANT_HOST_CFA_URL(String MERCHANT_HOST_CFA_URL) {
        this.MERCHANT_HOST_CFA_URL = MERCHANT_HOST_CFA_URL;
    }

    public String getMERCHANT_HOST_CFA_PURCHASE_URL() {
        return MERCHANT_HOST_CFA_PURCHASE_URL;
    }

    public void setMERCHANT_HOST_CFA_PURCHASE_URL(String MERCHANT_HOST_CFA_PURCHASE_URL) {
        this.MERCHANT_HOST_CFA_PURCHASE_URL = MERCHANT_HOST_CFA_PURCHASE_URL;
    }

    public String getMERCHANT_HOST_PURCHASE_URL() {
        return MERCHANT_HOST_PURCHASE_URL;
    }

    public void setMERCHANT_HOST_PURCHASE_URL(String MERCHANT_HOST_PURCHASE_URL) {
        this.MERCHANT_HOST_PURCHASE_URL = MERCHANT_HOST_PURCHASE_URL;
    }

    public String getMERCHANT_HOST_CFA_CANCEL_URL() {
        return MERCHANT_HOST_CFA_CANCEL_URL;
    }

    public void setMERCHANT_HOST_CFA_CANCEL_URL(String MERCHANT_HOST_CFA_CANCEL_URL) {
        this.MERCHANT_HOST_CFA_CANCEL_URL = MERCHANT_HOST_CFA_CANCEL_URL;
    }

    public String getMERCHANT_HOST_STATUSCHECK_URL() {
        return MERCHANT_HOST_STATUSCHECK_URL;
    }

    public void setMERCHANT_HOST_STATUSCHECK_URL(String MERCHANT_HOST_STATUSCHECK_URL) {
        this.MERCHANT_HOST_STATUSCHECK_URL = MERCHANT_HOST_STATUSCHECK_URL;
    }

    public String getMERCHANT_HOST_PURCHASEREVERSAL_URL() {
        return MERCHANT_HOST_PURCHASEREVERSAL_URL;
    }

    public void setMERCHANT_HOST_PURCHASEREVERSAL_URL(String MERCHANT_HOST_PURCHASEREVERSAL_URL) {
        this.MERCHANT_HOST_PURCHASEREVERSAL_URL = MERCHANT_HOST_PURCHASEREVERSAL_URL;
    }

    /**
     * Only the base field changes. The seven derived URLs keep the values computed at the last
     * init.
     */
    public void setMERCHANT_HOST_BASE_URL(String MERCHANT_HOST_BASE_URL) {
        this.MERCHANT_HOST_BASE_URL = MERCHANT_HOST_BASE_URL;
    }

    /**
     * Builds a single line holding every field, including the secret and the key values.
     * Arrays.toString prints each HPP array as [a, b, ...], or "null" when the array has not been
     * created yet.
     */
    public String getEnvironmentDetails() {
        return "Environment{" +
                "APP_ID='" + APP_ID + '\'' +
                ", APP_SECRET='" + APP_SECRET + '\'' +
                ", MAP_PUBLIC_KEY_ID='" + MAP_PUBLIC_KEY_ID + '\'' +
                ", MAP_PUBLIC_KEY_EXPONENT='" + MAP_PUBLIC_KEY_EXPONENT + '\'' +
                ", MAP_PUBLIC_KEY_MODULUS='" + MAP_PUBLIC_KEY_MODULUS + '\'' +
                ", HPP_PUBLIC_KEY_ID=" + Arrays.toString(HPP_PUBLIC_KEY_ID) +
                ", HPP_PUBLIC_KEY_EXPONENT=" + Arrays.toString(HPP_PUBLIC_KEY_EXPONENT) +
                ", HPP_PUBLIC_KEY_MODULUS=" + Arrays.toString(HPP_PUBLIC_KEY_MODULUS) +
                ", AXWAY_PUB_KEY='" + AXWAY_PUB_KEY + '\'' +
                ", MAP_SERVER_CERT='" + MAP_SERVER_CERT + '\'' +
                ", MERCHANT_HOST_BASE_URL='" + MERCHANT_HOST_BASE_URL + '\'' +
                ", MERCHANT_HOST_GMT_URL='" + MERCHANT_HOST_GMT_URL + '\'' +
                ", MERCHANT_HOST_CFA_URL='" + MERCHANT_HOST_CFA_URL + '\'' +
                ", MERCHANT_HOST_CFA_PURCHASE_URL='" + MERCHANT_HOST_CFA_PURCHASE_URL + '\'' +
                ", MERCHANT_HOST_PURCHASE_URL='" + MERCHANT_HOST_PURCHASE_URL + '\'' +
                ", MERCHANT_HOST_CFA_CANCEL_URL='" + MERCHANT_HOST_CFA_CANCEL_URL + '\'' +
                ", MERCHANT_HOST_STATUSCHECK_URL='" + MERCHANT_HOST_STATUSCHECK_URL + '\'' +
                ", MERCHANT_HOST_PURCHASEREVERSAL_URL='" + MERCHANT_HOST_PURCHASEREVERSAL_URL + '\'' +
                '}';
    }
}
