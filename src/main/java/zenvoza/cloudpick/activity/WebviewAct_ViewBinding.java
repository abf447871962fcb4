/*
 * Binds WebviewAct's WebView, progress bar and title view from its layout and routes iv_back
 * clicks to goBack(View); unbind nulls those fields and removes the listener, and a second unbind
 * throws.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class WebviewAct_ViewBinding implements Unbinder {
    private WebviewAct target;

    private View ivBackClick;

    @UiThread
    public WebviewAct_ViewBinding(WebviewAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebviewAct_ViewBinding(final WebviewAct target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the ID or the view has another type.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.tvTilte = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTilte'", TextView.class);
        View view;
        // iv_back comes from the com.cloudpick.zenvoza.sg R class. It gets only a click listener, no
        // field.
        view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'goBack'");
        // Kept so unbind can detach the listener.
        ivBackClick = view;
        // The debouncing listener drops a repeat click until the main thread's next message runs,
        // so a double tap finishes the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebviewAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.pb = null;
        target.tvTilte = null;

        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
    }
}
