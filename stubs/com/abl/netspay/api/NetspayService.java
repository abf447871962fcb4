// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the service object holding the SDK's context, its settings store ("NETSPAY_CONFIG"), the
// card host's URL and public key, and the secure service provider.
package com.abl.netspay.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.nets.hcesdk.orm.DB;
import com.quamera.nofsdk.card.CardManager;
import com.quamera.nofsdk.card.SecureServiceProvider;
import com.quamera.nofsdk.model.PublicKeyComponent;

import java.sql.SQLException;

public class NetspayService {
    private static NetspayService instance;

    private final Context context;
    private final String mapUrl;
    private final PublicKeyComponent mapPublicKey;
    private final int caCertResId;
    private final SecureServiceProvider provider;
    private final SharedPreferences prefs;

    private NetspayService(Context context, String mapUrl, PublicKeyComponent mapPublicKey, int caCertResId,
                           SecureServiceProvider provider) {
        this.context = context;
        this.mapUrl = mapUrl;
        this.mapPublicKey = mapPublicKey;
        this.caCertResId = caCertResId;
        this.provider = provider;
        this.prefs = context.getSharedPreferences("NETSPAY_CONFIG", Context.MODE_PRIVATE);
    }

    /** Opens the card database and makes the service available to getInstance(). */
    public static synchronized void initialize(Context context, String mapUrl, PublicKeyComponent mapPublicKey,
                                               int caCertResId, SecureServiceProvider provider) throws SQLException {
        DB.init(context);
        instance = new NetspayService(context.getApplicationContext(), mapUrl, mapPublicKey, caCertResId, provider);
    }

    public static NetspayService getInstance() throws ServiceNotInitializedException {
        if (instance == null) {
            throw new ServiceNotInitializedException();
        }
        return instance;
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void store(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public int getCaCertResId() {
        return caCertResId;
    }

    public SecureServiceProvider getSecureServiceProvider() {
        return provider;
    }

    public PublicKeyComponent getMapPublicKey() {
        return mapPublicKey;
    }

    /** True while the host's "96" (update the app) stands for this application id. */
    public boolean isNeedUpdate() {
        String appId = get("needUpdate_AppID");
        return "t".equals(get("needUpdate")) && (appId == null || appId.equals(get("KEY_APP_ID")));
    }

    /** The library's housekeeping alarm: there is no housekeeping receiver on this side, so nothing is scheduled. */
    public void setupAlarm(int delayMillis) {
    }

    public CardManager getCardService() {
        return CardManager.initialize(context);
    }
}
