/*
 * Fills UserCardDetailActivity's six view fields from a root view using ButterKnife's Utils and
 * clears them in unbind. There are no click bindings here, so unbind only nulls the fields. Each
 * lookup is required and throws if its id is missing under the root or the view is of another
 * type.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class UserCardDetailActivity_ViewBinding implements Unbinder {
  private UserCardDetailActivity target;

  /**
   * Uses the activity window's decor view as the root.
   */
  public UserCardDetailActivity_ViewBinding(UserCardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is stored so unbind can later reach and clear the same fields.
   */
  public UserCardDetailActivity_ViewBinding(UserCardDetailActivity target, View source) {
    this.target = target;

    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'mTbMain'", Toolbar.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'mTvAccount'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserCardDetailActivity target = this.target;
    // unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mToolbarTitle = null;
    target.mTbMain = null;
    target.mIv = null;
    target.mTvAccount = null;
    target.mRv = null;
  }
}
