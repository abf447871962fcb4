/*
 * Butter Knife view binding for UserCardListActivity: it finds the RecyclerView and
 * SmartRefreshLayout in a view tree, stores them in the activity's fields, and unbind later nulls
 * them. The one-argument constructor binds against the window's decor view, so the content view
 * must already be set.
 */
package zenvoza.cloudpick.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class UserCardListActivity_ViewBinding implements Unbinder {
    private UserCardListActivity target;

    @UiThread
    public UserCardListActivity_ViewBinding(UserCardListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCardListActivity_ViewBinding(UserCardListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserCardListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mRefresh = null;
    }
}
