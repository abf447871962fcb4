/*
 * Wires the views of a SettingActivity into its fields and routes their clicks to its handler
 * methods, then undoes that on unbind. The constructor looks up six views by id and stores them in
 * the activity's fields. It then finds seven clickable views, keeps a reference to each in this
 * object and attaches a debouncing listener that calls one activity method per view. The switch is
 * the only view that is both stored in a field and given a click handler. unbind() may run only
 * once; it drops the activity reference, nulls the six fields and detaches all seven listeners.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here is how a second unbind() is detected.
   */
  private SettingActivity target;

  /**
   * This field and the six view fields below it keep each clickable view only so that unbind() can
   * remove its listener.
   */
  private View viewSwNotification;

  private View viewIvBack;

  private View viewBtnPaymentConfig;

  private View viewLlVersionUpdate;

  private View viewLlClearCache;

  private View viewLlLanguage;

  private View viewLlLock;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window through the decor view, so the ids may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing or the view is not a
    // TextView. The quoted text names the field in that error.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // Found once and used twice: the view is cast into the field and also given the click
    // listener, which passes the clicked view on.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.sw_notification, "field 'sw_notification' and method 'toggleNotificationStatus'");
    target.sw_notification = Utils.castView(view, com.cloudpick.zenvoza.sg.R.id.sw_notification, "field 'sw_notification'", Switch.class);
    viewSwNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleNotificationStatus(v);
      }
    });
    target.ll_notification = Utils.findRequiredViewAsType(source, R.id.ll_notification, "field 'll_notification'", LinearLayout.class);
    target.new_version_mark = Utils.findRequiredViewAsType(source, R.id.new_version_mark, "field 'new_version_mark'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    target.layoutLock = Utils.findRequiredViewAsType(source, R.id.layout_lock, "field 'layoutLock'", LinearLayout.class);
    // iv_back and sw_notification are resolved from com.cloudpick.zenvoza.sg.R, the other ids from
    // zenvoza.cloudpick.R. Each must name a view that really is in this layout.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'goBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payment_config, "method 'btnPaymentConfigClick'");
    viewBtnPaymentConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPaymentConfigClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_update, "method 'updateVersion'");
    viewLlVersionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateVersion(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llClearCache, "method 'clearCache'");
    viewLlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLanguage, "method 'changeLanguage'");
    viewLlLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLanguage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLock, "method 'updateLock'");
    viewLlLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateLock(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws instead of returning quietly, so each binding must be paired with
    // exactly one unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.sw_notification = null;
    target.ll_notification = null;
    target.new_version_mark = null;
    target.tvCacheSize = null;
    target.layoutLock = null;

    // Listeners are removed through the stored views, not the activity's fields. Those fields were
    // just nulled, and six of these seven views have no field at all.
    viewSwNotification.setOnClickListener(null);
    viewSwNotification = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnPaymentConfig.setOnClickListener(null);
    viewBtnPaymentConfig = null;
    viewLlVersionUpdate.setOnClickListener(null);
    viewLlVersionUpdate = null;
    viewLlClearCache.setOnClickListener(null);
    viewLlClearCache = null;
    viewLlLanguage.setOnClickListener(null);
    viewLlLanguage = null;
    viewLlLock.setOnClickListener(null);
    viewLlLock = null;
  }
}
