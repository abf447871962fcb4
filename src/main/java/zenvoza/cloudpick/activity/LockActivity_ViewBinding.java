/*
 * Connects LockActivity to its layout. The lock view and two tip texts are looked up under the
 * given root and stored in the activity's fields, and the back image gets a debounced listener
 * that calls back. unbind clears those fields and the listener once; calling it again throws
 * IllegalStateException.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.widget.LockView;

public class LockActivity_ViewBinding implements Unbinder {
    private LockActivity target;

    private View viewBack;

    public LockActivity_ViewBinding(LockActivity target) {
        // Searches the whole window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LockActivity_ViewBinding(final LockActivity target, View source) {
        this.target = target;

        target.lockView = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'lockView'", LockView.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tip_lock, "field 'tipView'", TextView.class);
        target.tipView1 = Utils.findRequiredViewAsType(source, R.id.tip_lock_1, "field 'tipView1'", TextView.class);
        View view;
        // The back view is kept only so that unbind can detach its listener, which captures the
        // activity.
        view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.back(v);
            }
        });
    }

    public void unbind() {
        LockActivity lockActivity = target;
        if (lockActivity != null) {
            target = null;
            lockActivity.lockView = null;
            lockActivity.tipView = null;
            lockActivity.tipView1 = null;
            viewBack.setOnClickListener(null);
            viewBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
