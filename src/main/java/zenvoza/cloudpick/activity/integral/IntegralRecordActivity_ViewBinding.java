package zenvoza.cloudpick.activity.integral;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

/**
 * Binds IntegralRecordActivity's annotated views and clicks (the activity has @BindView/@OnClick
 * and no generated binding was given): the list, the two date views, which both open the date
 * picker, and the back button.
 */
public class IntegralRecordActivity_ViewBinding implements Unbinder {
  private IntegralRecordActivity target;

  private View viewStartTime;
  private View viewEndTime;
  private View viewBack;

  @UiThread
  public IntegralRecordActivity_ViewBinding(IntegralRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralRecordActivity_ViewBinding(final IntegralRecordActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'mStartTime' and method 'selectStartTime'");
    target.mStartTime = Utils.castView(view, R.id.tvStartTime, "field 'mStartTime'", TextView.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'mEndTime' and method 'selectStartTime'");
    target.mEndTime = Utils.castView(view, R.id.tvEndTime, "field 'mEndTime'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mStartTime = null;
    target.mEndTime = null;

    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
