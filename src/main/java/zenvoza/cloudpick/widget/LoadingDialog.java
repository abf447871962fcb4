package zenvoza.cloudpick.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import zenvoza.cloudpick.utils.ThreadUtil;

/**
 * A spinner over the screen. show / dismiss it directly, or call loading() to keep it up while
 * the Builder's LoadingAction runs.
 */
public class LoadingDialog extends Dialog {

    /** exec runs on a worker thread; onComplete then gets its result on the main thread. */
    public interface LoadingAction {
        Object exec();

        void onComplete(Object r);
    }

    public static class Builder {
        private LoadingAction loadingAction;

        public Builder setLoadingAction(LoadingAction loadingAction) {
            this.loadingAction = loadingAction;
            return this;
        }

        public LoadingDialog build(Activity activity) {
            return new LoadingDialog(activity, loadingAction);
        }
    }

    private final Activity activity;
    private final LoadingAction loadingAction;

    private LoadingDialog(Activity activity, LoadingAction loadingAction) {
        super(activity);
        this.activity = activity;
        this.loadingAction = loadingAction;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Whether Back closes the dialog. */
    public LoadingDialog setDismissBackPressed(boolean dismiss) {
        setCancelable(dismiss);
        return this;
    }

    /** Whether a touch outside closes the dialog. */
    public LoadingDialog setDismissTouchOutside(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
        return this;
    }

    /** Shows the dialog, runs the action's exec on a worker, then closes the dialog and calls onComplete. */
    public void loading() {
        show();
        ThreadUtil.getInstance().execute(() -> {
            final Object r = loadingAction == null ? null : loadingAction.exec();
            activity.runOnUiThread(() -> {
                if (isShowing())
                    dismiss();
                if (loadingAction != null)
                    loadingAction.onComplete(r);
            });
        });
    }
}
