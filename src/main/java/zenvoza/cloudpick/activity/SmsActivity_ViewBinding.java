/*
 * Binds SmsActivity's phone label and code field, and sends clicks on its back view and its resend
 * view to a single onClick method, which tells them apart by view id. Each clickable view is kept
 * here so that unbind() can remove its listener. unbind() may run once; a second call throws.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvoza.cloudpick.R;

public class SmsActivity_ViewBinding implements Unbinder {
  private SmsActivity target;

  private View viewIvBack;

  private View viewLayoutAgainSend;

  public SmsActivity_ViewBinding(SmsActivity target) {
    // Looks the ids up in the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SmsActivity_ViewBinding(final SmsActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Both listeners call the same method; the activity's switch on getId() then chooses between
    // finishing and resending the code.
    view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_again_send, "method 'onClick'");
    viewLayoutAgainSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SmsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etCode = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLayoutAgainSend.setOnClickListener(null);
    viewLayoutAgainSend = null;
  }
}
