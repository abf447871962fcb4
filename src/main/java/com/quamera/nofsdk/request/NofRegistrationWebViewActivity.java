/*
 * Runs a card-registration flow inside a WebView, with a retained data fragment doing the network
 * work and this activity acting as its view. onCreate builds the HTTP helper and Gson, binds the
 * views, finds or creates the data fragment, configures the WebView and asks the fragment for the
 * first page. The fragment answers through the RegistrationView methods: page responses are loaded
 * into the WebView, and final outcomes are reported to NofService's Registration instance before
 * the activity finishes. Page JavaScript talks back through the "webview" bridge, and the PIN
 * overlay hands its encrypted PIN block to the fragment to continue to the OTP page. The
 * loadingDialog field is shared by page loads, fragment responses and back handling.
 */
package com.quamera.nofsdk.request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.abl.netspay.host.OkhttpHelper;
import com.google.gson.Gson;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.NofLog;
import com.quamera.nofsdk.card.ProgressHud;
import com.quamera.nofsdk.card.TlsOkHttpClientFactory;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class NofRegistrationWebViewActivity extends AppCompatActivity implements DialogInterface.OnCancelListener, PinOverlayFragment.Callback, NofRegistrationDataFragment.RegistrationView {

    /**
     * Used as the tag for every NofLog call in this activity and its inner classes.
     */
    public final static String LOG_TAG = NofRegistrationWebViewActivity.class.getCanonicalName();

    public class WebViewJsBridge {

        /**
         * Held weakly so the bridge, which lives as long as the WebView, does not keep the
         * fragment reachable by itself.
         */
        public WeakReference<NofRegistrationDataFragment> fragmentRef;

        public WebViewJsBridge(NofRegistrationDataFragment nofRegistrationDataFragment) {
            fragmentRef = new WeakReference<>(nofRegistrationDataFragment);
        }

        /**
         * True only when a fragment was passed in and has not been garbage collected yet.
         */
        public final boolean isFragmentReachable() {
            return fragmentRef != null && fragmentRef.get() != null;
        }

        /**
         * Reachability is checked on the weak reference, but the code is passed to the activity's
         * dataFragment field; when the check fails nothing is logged.
         */
        @JavascriptInterface
        public void processError(String errorCode) {
            NofLog.logDebug(LOG_TAG, "Webview JS called: processError(errorCode)");
            if (isFragmentReachable())
                dataFragment.onReceiveProcessError(errorCode);
        }

        /**
         * Forwards the JWE to onReceiveRegistrationResponseJwe of the weakly held fragment,
         * logging instead when it is gone.
         */
        @JavascriptInterface
        public void processPin(String jwe) {
            NofLog.logDebug(LOG_TAG, "Webview JS called: processPin(jwe)");
            if (isFragmentReachable()) {
                fragmentRef.get().onReceiveRegistrationResponseJwe(jwe);
            } else {
                NofLog.logDebug(LOG_TAG, "Fragment not reachable");
            }
        }

        /**
         * Forwards to onReceivePin-style handling: the JWE goes to the activity's dataFragment
         * through onReceiveRegistrationPinResponseJwe.
         */
        @JavascriptInterface
        public void processRegistrationResponse(String jwe) {
            NofLog.logDebug(LOG_TAG, "Webview JS called: processRegistrationResponse(jwe)");
            if (isFragmentReachable()) {
                dataFragment.onReceiveRegistrationPinResponseJwe(jwe);
            } else {
                NofLog.logDebug(LOG_TAG, "Fragment not reachable");
            }
        }

        /**
         * Routed to the same fragment method as processPin; unlike the other bridge methods it
         * logs nothing when the fragment is unreachable.
         */
        @JavascriptInterface
        public void processSecureResponse(String secureResponseJwe) {
            NofLog.logDebug(LOG_TAG, "Webview JS called: processSecureResponse(secureResponse)");
            if (isFragmentReachable()) {
                dataFragment.onReceiveRegistrationResponseJwe(secureResponseJwe);
            }
        }
    }

    /**
     * Wraps the client from TlsOkHttpClientFactory; it is only handed over when a new data
     * fragment is created in initializeDataFragment.
     */
    public OkhttpHelper okhttpHelper;
    public Gson gson;

    /**
     * Set by initializeDataFragment and captured by the JavaScript bridge, so it must be assigned
     * before initializeWebView runs.
     */
    public NofRegistrationDataFragment dataFragment;
    public WebView webView;
    public ProgressBar progressBar;
    public View backgroundOverlay;
    public View pinOverlayContainer;

    /**
     * The overlay and spinner are always shown or hidden together; this touches views, so it must
     * run on the UI thread.
     */
    private void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            backgroundOverlay.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            backgroundOverlay.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initializeUiElements looks up its views.
        setContentView(R.layout.activity_nofregistration_webview);

        // The helper and Gson are built before initializeDataFragment, which passes both to a
        // newly created fragment.
        OkHttpClient customOkHttpClient = new TlsOkHttpClientFactory().buildClient();
        okhttpHelper = new OkhttpHelper(customOkHttpClient);

        gson = new Gson();

        // Order matters: views first, then the fragment, then the WebView (whose bridge captures
        // dataFragment), and only then the page request, which needs both.
        initializeUiElements();
        initializeDataFragment();
        initializeWebView();
        loadRegistrationPage();
    }

    private void initializeDataFragment() {
        // Looking up by tag reuses a fragment already held by the FragmentManager, such as one
        // restored after the activity is recreated, instead of adding a second one; the instanceof
        // test also covers a null result.
        Fragment dataFragment = getSupportFragmentManager().findFragmentByTag("DATA_FRAGMENT");

        if (!(dataFragment instanceof NofRegistrationDataFragment)) {
            dataFragment = NofRegistrationDataFragment.newInstance(this, okhttpHelper, gson);
            // Added without a container, so the fragment has no UI; commitAllowingStateLoss avoids
            // the IllegalStateException a plain commit throws once state has been saved.
            getSupportFragmentManager().beginTransaction().add(dataFragment, "DATA_FRAGMENT").commitAllowingStateLoss();
        }

        this.dataFragment = (NofRegistrationDataFragment) dataFragment;

        // Points the fragment's callbacks at this activity instance, which matters when a reused
        // fragment still refers to an earlier one.
        this.dataFragment.setView(this);

    }

    private void initializeUiElements() {
        webView = (WebView) findViewById(R.id.wv_registration);
        progressBar = (ProgressBar) findViewById(R.id.pb_registration_loading);
        backgroundOverlay = findViewById(R.id.v_registration_backgroundoverlay);
        pinOverlayContainer = findViewById(R.id.container_pin_overlay);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow is routed to onBackPressed by onOptionsItemSelected.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required both for the registration pages and for the "webview" bridge
        // calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setSaveFormData(false);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                NofLog.logDebug(LOG_TAG, "onLoadResource: " + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                NofLog.logDebug(LOG_TAG, "Page Finished: " + url);

                // WebViewClient callbacks run on the UI thread, so this pause blocks it for 500 ms
                // before the loading HUD is dismissed.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Ignore
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NofLog.logDebug(LOG_TAG, "Page started: " + url);
                // Skipped while finishing so no dialog is created for a closing activity; any
                // previous HUD is dismissed first so only one is on screen at a time.
                if (!isFinishing()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Passing the activity as the cancel listener means cancelling the HUD calls
                    // onCancel, which ends the flow through onBackPressed.
                    loadingDialog = ProgressHud.createProgressHud(NofRegistrationWebViewActivity.this, "Loading...", true, NofRegistrationWebViewActivity.this);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                NofLog.logDebug(LOG_TAG, "Error on URL: " + failingUrl + ", Description: " + description + ", Code: " + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                NofLog.logDebug(LOG_TAG, "Http Error occurred in url: " + request.getUrl() + ", Description: " + errorResponse.getReasonPhrase() + ", Code: " + errorResponse.getStatusCode());
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                NofLog.logDebug(LOG_TAG, "SSL Error: " + error.toString());
                // The listed primary errors cancel the load; any other primary error value lets
                // the load proceed.
                if (error.getPrimaryError() == SslError.SSL_DATE_INVALID
                        || error.getPrimaryError() == SslError.SSL_EXPIRED
                        || error.getPrimaryError() == SslError.SSL_IDMISMATCH
                        || error.getPrimaryError() == SslError.SSL_INVALID
                        || error.getPrimaryError() == SslError.SSL_NOTYETVALID
                        || error.getPrimaryError() == SslError.SSL_UNTRUSTED
                ) {
                    handler.cancel();
                } else {
                    handler.proceed();
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NofLog.logDebug(LOG_TAG, "ShouldOverrideUrlLoading: " + url);
                // A navigation URL that does not contain "resend" is sent to an external
                // ACTION_VIEW intent and not loaded here (return true); one that contains it falls
                // back to the default handling and loads in the WebView.
                if(!url.contains("resend")) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(myIntent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // Registered before any page loads so every page loaded later sees the bridge object.
        webView.addJavascriptInterface(new WebViewJsBridge(dataFragment), "webview");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                NofLog.logDebug(LOG_TAG, "Webview Console: " + consoleMessage.message());
                // Returning false leaves the WebView's default console handling in place after
                // logging.
                return false;
            }
        });
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // Passing true also clears disk-cached files; together with clearHistory this starts the
        // first load with no cached resources and an empty back/forward list.
        webView.clearCache(true);
        webView.clearHistory();
    }

    private void launchTestRegistrationPage() {
        webView.loadUrl("file:///android_asset/html_test_pages/placeholder_test/test.html");
    }

    /**
     * Nullable and shared; replaced in onPageStarted and loadRegistrationPage, and dismissed by
     * page finish, fragment responses, back handling and returnResult.
     */
    public ProgressHud loadingDialog;
    /**
     * Shows the HUD before the request; the fragment's answer arrives through the RegistrationView
     * callbacks below, which dismiss it.
     */
    private void loadRegistrationPage() {
        loadingDialog = ProgressHud.createProgressHud(this, "Loading...", true, this);
        dataFragment.loadRegistrationPage();
    }

    /**
     * finish only schedules destruction, so the result callback after it still runs; if no
     * Registration instance exists, the activity closes without reporting.
     */
    private void returnResult(boolean success, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
        if (NofService.getRegistrationInstace() != null) {
            NofService.getRegistrationInstace().onResult(success, message);
        }
    }

    private void showLoadingOverlay(boolean show) {
        runOnUiThread(() -> setLoadingVisible(show));
    }

    /**
     * Note the argument order: doPinFlow passes its third argument in as serverRandom. An overlay
     * already present under the tag is left as it is, so repeated calls do not stack fragments and
     * keep the first key and random.
     */
    private void showPinOverlay(String serverRandom, String publicKeyModulus, String publicKeyExponent) {
        NofLog.logDebug(LOG_TAG, "doPinFlow - serverRandom : " + serverRandom);
        pinOverlayContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("PIN_OVERLAY_FRAGMENT");
        if (!(fragment instanceof PinOverlayFragment)) {
            // add the frag
            fragment = PinOverlayFragment.getInstance(publicKeyModulus, publicKeyExponent, serverRandom,
                    "Please enter your card PIN",
                    "9999",
                    "8888");
            ((PinOverlayFragment) fragment).setCallback(this);
            // A plain commit throws IllegalStateException if it runs after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(R.id.container_pin_overlay, fragment, "PIN_OVERLAY_FRAGMENT").commit();
        }
    }

    private void initializeTestWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                NofLog.logDebug(LOG_TAG, "Page Finished: " + url);
                view.loadUrl("javascript:console.log(document.body.getElementsByTagName('pre')[0].innerHTML);");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NofLog.logDebug(LOG_TAG, "Page started: " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                NofLog.logDebug(LOG_TAG, "Error on URL: " + failingUrl + ", Description: " + description + ", Code: " + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NofLog.logDebug(LOG_TAG, "ShouldOverrideUrlLoading: " + url);
                if (url.equalsIgnoreCase("http://localhost/login.html")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    showLoadingOverlay(true);
                    new Handler().postDelayed(() -> {
                        showPinFragment(fragmentManager);
                    }, 2000);
                } else if (url.equalsIgnoreCase("http://localhost/test2.html")) {
                    webView.loadUrl("javascript:hideKeyboard();");
                    showLoadingOverlay(true);
                    new Handler().postDelayed(() -> {
                        hideLoadingOverlay();
                    }, 2000);
                } else {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    view.loadUrl(url, headers);
                }
                return true;
            }

            private void showPinFragment(FragmentManager fragmentManager) {
                showLoadingOverlay(false);
                pinOverlayContainer.setVisibility(View.VISIBLE);
                Fragment frag = new PinOverlayFragment();
                ((PinOverlayFragment) frag).setCallback(NofRegistrationWebViewActivity.this);
                fragmentManager.beginTransaction().add(R.id.container_pin_overlay, frag).commit();
            }

            private void hideLoadingOverlay() {
                showLoadingOverlay(false);
            }

        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void pinBlockSuccess(String encryptedPinBlock, int exponentPinLength, String pbHeader) {
        dataFragment.loadOtpPage(encryptedPinBlock, exponentPinLength, pbHeader);
    }

    @Override
    public void pinBlockFailure(String encryptedPinBlock) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        NofLog.logDebug(LOG_TAG, "onCancel...");
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        WebBackForwardList myWebHistoryList = webView.copyBackForwardList();
        NofLog.logDebug(LOG_TAG, "webview url history size(): " + myWebHistoryList.getSize());
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        for (int x = 0; x < myWebHistoryList.getSize(); x++) {
            NofLog.logDebug(LOG_TAG, "webview url history(" + x + "): " + myWebHistoryList.getItemAtIndex(x).getOriginalUrl());
            myWebHistoryList.getItemAtIndex(x).getOriginalUrl();
        }
        VGuardService.onActivityPaused();
        returnResult(false, "9992");
    }

    private Location getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (mLocationManager == null) return null;
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            bestLocation = mLocationManager.getLastKnownLocation(provider);
        }
        return bestLocation;
    }

    /*
        REGISTRATION VIEW METHODS
     */
    @Override
    public void onRegistrationCompleted(String resultValue) {
        Registration instance = NofService.getRegistrationInstace();
        if (instance != null) {
            if (resultValue != null) {
                instance.onResult(true, resultValue);
                finish();
            } else {
                instance.onResult(false, null);
                finish();
            }
        } else {
            NofLog.logDebug(LOG_TAG, "Could not retrieve Registration Instance");
        }
    }

    @Override
    public void onRegistrationError(String errorMessage) {
        NofLog.logDebug(LOG_TAG, "Registration error: " + errorMessage);
        Registration instance = NofService.getRegistrationInstace();
        if (instance != null) {
            instance.onResult(false, errorMessage);
            finish();
        } else {
            NofLog.logDebug(LOG_TAG, "Could not retrieve Registration Instance");
        }
    }

    @Override
    public void onProcessError(String errorCode) {
        Registration instance = NofService.getRegistrationInstace();
        if (instance != null) {
            instance.onResult(false, errorCode);
            finish();
        } else {
            NofLog.logDebug(LOG_TAG, "Could not retrieve Registration Instance");
        }
    }

    @Override
    public void onRegistrationPinRequestSuccess(String registrationPageHtml) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        NofLog.logDebug(LOG_TAG, "NofService.getNofWebRegistrationUrl():" + NofService.getNofWebRegistrationUrl());
        webView.loadDataWithBaseURL(NofService.getNofWebRegistrationUrl(), registrationPageHtml, "text/html"
                , StandardCharsets.UTF_8.name(), null);
    }

    @Override
    public void onRegistrationPinRequestFailure(String errorCode) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // TODO: CHECK WHAT TO DO HERE
    }

    @Override
    public void onRegistrationRequestSuccess(String registrationPageHtml) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        NofLog.logDebug(LOG_TAG, "NofService.getNofWebRegistrationUrl():" + NofService.getNofWebRegistrationUrl());
        webView.loadDataWithBaseURL(NofService.getNofWebRegistrationUrl(), registrationPageHtml, "text/html"
                , StandardCharsets.UTF_8.name(), null);
    }

    @Override
    public void onRegistrationRequestFailure(String errorCode) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // TODO: CHECK WHAT TO DO HERE
    }

    @Override
    public void onRegistrationResponseNotFound() {
        NofLog.logDebug(LOG_TAG, "Registration response not found");
        Registration instance = NofService.getRegistrationInstace();
        if (instance != null) {
            instance.onResult(false, "Response not found");
            finish();
        } else {
            NofLog.logDebug(LOG_TAG, "Could not retrieve Registration Instance");
        }
    }

    // Callback from PinOverlayFragment
    @Override
    public void doPinFlow(String publicKeyModulus, String publicKeyExponent, String weblnitReqJson) {
        // Posted to the UI thread because showPinOverlay changes views and commits a fragment
        // transaction, and the caller may be on another thread.
        runOnUiThread(() -> showPinOverlay(weblnitReqJson, publicKeyModulus, publicKeyExponent));
    }


}
