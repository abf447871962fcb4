/*
 * Binds VellousActivity to its views: it sets the ivCover field and routes clicks on iv_back to
 * goBack, and unbind reverses both. Every view ID here comes from com.cloudpick.zenvoza.sg.R.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudpick.zenvoza.sg.R;

public class VellousActivity_ViewBinding implements Unbinder {
    private VellousActivity target;

    private View ivBackClick;

    @UiThread
    public VellousActivity_ViewBinding(VellousActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VellousActivity_ViewBinding(final VellousActivity target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
        // The clicked view is kept only so unbind can remove its listener.
        ivBackClick = view;
        // DebouncingOnClickListener ignores repeat clicks until the main thread's next message
        // runs, so a fast double tap reaches goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VellousActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;

        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
    }
}
