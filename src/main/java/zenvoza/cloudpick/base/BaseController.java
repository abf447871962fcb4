package zenvoza.cloudpick.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.utils.Tools;

/**
 * Base of the controllers: holds the screen they work for and a main-thread handler. The loading
 * and message helpers may be called from any thread; they run on the main thread.
 */
public class BaseController {

    protected BaseActivity context;

    protected Handler handler = new Handler(Looper.getMainLooper());

    public BaseController(BaseActivity context) {
        this.context = context;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            handler.post(r);
    }

    protected void showLoading() {
        onMain(() -> context.showLoading());
    }

    protected void hideLoading() {
        onMain(() -> context.hideLoading());
    }

    /** Toasts the error; without a message, the network error text. */
    protected void showError(String message) {
        onMain(() -> {
            if (TextUtils.isEmpty(message))
                Tools.ToastMessage(context, R.string.network_error);
            else
                Tools.ToastMessage(context, message);
        });
    }

    protected void showError(int resId) {
        onMain(() -> Tools.ToastMessage(context, resId));
    }

    /** Toasts the message; nothing without one. */
    protected void showMessage(String message) {
        onMain(() -> {
            if (!TextUtils.isEmpty(message))
                Tools.ToastMessage(context, message);
        });
    }

    protected void showMessage(int resId) {
        onMain(() -> Tools.ToastMessage(context, resId));
    }
}
