/*
 * Shows a web page in a WebView under a title, both passed in the launching Intent, with a
 * progress bar while it loads. initWidget configures the WebView, starts loading the URL, exposes
 * the activity to page scripts as "webViewBridge", keeps every link inside the same WebView and
 * refuses pages with certificate errors. The toolbar back button and a script calling goBack both
 * close the screen, and onDestroy clears the cache and all cookies.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;

public class WebviewAct extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_title)
    TextView tvTilte;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }


    @OnClick(com.cloudpick.zenvoza.sg.R.id.iv_back)
    void goBack(View view) {
        finish();
    }


    @Override
    protected void initWidget() {
        String title = getIntent().getStringExtra("title");
        tvTilte.setText(title);

        WebSettings settings = webview.getSettings();
        // Wide viewport together with overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        webview.setBackgroundResource(R.color.colorTransparent);
        webview.getSettings().setLoadWithOverviewMode(true);

        // 设置缓存
        webview.getSettings()
                .setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webview.loadUrl(getIntent().getStringExtra("url"));

        // Through this name, page scripts can call only the @JavascriptInterface methods of this
        // activity, which here is goBack().
        webview.addJavascriptInterface(this, "webViewBridge");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is reloaded in this WebView and true is returned, so links
                // never open another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling refuses the page when its certificate fails, so such a page never
                // loads.
                handler.cancel();
            }
        });


        // 支持进度条
        final boolean[] loadingFlag = {true};

        // loadingFlag is a one-element array so the anonymous client can change it; after the
        // first 100% it stays false, so later loads update the bar without showing it again.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingFlag[0] = false;
                    pb.setVisibility(View.GONE);
                } else {
                    if (loadingFlag[0]) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }


    @Override
    protected void onDestroy() {
        //释放资源
        webview.clearCache(true);
        // Clears cookies for all of the app's WebViews, not just this one, since CookieManager is
        // shared by the process.
        synCookies();
        super.onDestroy();
    }

    @SuppressWarnings("all")
    public void synCookies() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Called from onDestroy on the UI thread, this runs right away, detaching the clients and
        // turning JavaScript off before the activity goes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.setWebChromeClient(null);
                webview.setWebViewClient(null);
                webview.getSettings().setJavaScriptEnabled(false);
                webview.clearCache(true);
            }
        });
    }


    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }


    /**
     * Script calls arrive on a WebView background thread, so finish is posted to the UI thread.
     */
    @JavascriptInterface
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


}
