/*
 * Connects a MainFrag instance to its inflated layout. The constructor looks up each view by id,
 * stores the typed views in the fragment's fields, and attaches click listeners that forward to
 * the fragment's handler methods. Views that carry a listener are also kept in this object's own
 * fields so that unbind can later detach them. The constructor runs once against an existing view
 * tree, and unbind may run only once after it. The held target reference is the shared state that
 * records whether the binding is still live.
 */
package zenvoza.cloudpick.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.youth.banner.Banner;

import zenvoza.cloudpick.R;

public class MainFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose methods receive clicks; unbind sets it to null,
   * which is how a second unbind call is detected.
   */
  private MainFrag target;

  /**
   * Each view field below holds a view that received a click listener in the constructor, kept
   * only so unbind can clear that listener and drop the reference.
   */
  private View viewBtnNetworkError;

  private View viewTvMessage;

  private View viewTvOption;

  private View viewLlGuid;

  private View viewLayoutPoints;

  private View viewLayoutSgd;

  private View viewLlShp;

  private View viewLlTakeOut;

  private View viewLlStoresFb;

  private View viewLlStoresIg;

  private View viewLlScan;

  public MainFrag_ViewBinding(final MainFrag target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, so a layout change that removes or retypes one of these ids fails at
    // bind time instead of leaving a null field.
    target.avi_loading = Utils.findRequiredViewAsType(source, R.id.avi_loading, "field 'avi_loading'", AVLoadingIndicatorView.class);
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", LinearLayout.class);
    target.ll_options = Utils.findRequiredViewAsType(source, R.id.ll_options, "field 'll_options'", LinearLayout.class);
    target.ll_msg_qrcode_error = Utils.findRequiredViewAsType(source, R.id.ll_msg_qrcode_error, "field 'll_msg_qrcode_error'", LinearLayout.class);
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", ImageView.class);
    target.rlQrCode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode, "field 'rlQrCode'", RelativeLayout.class);
    // A view that is both a field and a click target is looked up once untyped, cast into the
    // field, and then given the listener. The quoted text names both uses so that a lookup failure
    // message points at either one.
    view = Utils.findRequiredView(source, R.id.btn_network_error, "field 'btn_network_error' and method 'btn_network_error_click'");
    target.btn_network_error = Utils.castView(view, R.id.btn_network_error, "field 'btn_network_error'", Button.class);
    viewBtnNetworkError = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap calls the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_network_error_click(v);
      }
    });
    // tv_message here and tv_option below both forward to the same handler, tv_option_, so that
    // method gets clicks from two views and can tell them apart only through its v argument.
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tv_message' and method 'tv_option_'");
    target.tv_message = Utils.castView(view, R.id.tv_message, "field 'tv_message'", TextView.class);
    viewTvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_option_(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "field 'tv_option' and method 'tv_option_'");
    target.tv_option = Utils.castView(view, R.id.tv_option, "field 'tv_option'", TextView.class);
    viewTvOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_option_(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGuid, "field 'llGuid' and method 'guide'");
    target.llGuid = Utils.castView(view, R.id.llGuid, "field 'llGuid'", LinearLayout.class);
    viewLlGuid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guide(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvLoyalty = Utils.findRequiredViewAsType(source, R.id.tv_loyalty, "field 'tvLoyalty'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.progressClip = Utils.findRequiredViewAsType(source, R.id.progress_clip, "field 'progressClip'", ImageView.class);
    target.iv_cash_icon = Utils.findRequiredViewAsType(source, R.id.iv_cash_icon, "field 'iv_cash_icon'", ImageView.class);
    target.tv_sgd = Utils.findRequiredViewAsType(source, R.id.tv_sgd, "field 'tv_sgd'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // From here on, the click targets have no matching fragment field; only the listener is
    // attached, and the view is remembered locally for unbind.
    view = Utils.findRequiredView(source, R.id.layout_points, "method 'goPoints'");
    viewLayoutPoints = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPoints(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sgd, "method 'goWallet'");
    viewLayoutSgd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goWallet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shp, "method 'toRewards'");
    viewLlShp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRewards(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_take_out, "method 'toTakeOut'");
    viewLlTakeOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTakeOut(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stores_FB, "method 'storesAddress'");
    viewLlStoresFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.storesAddress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stores_IG, "method 'll_stores_IG'");
    viewLlStoresIg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_stores_IG(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScan, "method 'scan'");
    viewLlScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scan(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target first makes a second call fail with
    // IllegalStateException instead of touching fields that are already cleared.
    MainFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so fragment code must not use them
    // once unbind has run.
    target.avi_loading = null;
    target.ll_qrcode = null;
    target.ll_options = null;
    target.ll_msg_qrcode_error = null;
    target.img_qr_code = null;
    target.rlQrCode = null;
    target.btn_network_error = null;
    target.tv_message = null;
    target.tv_option = null;
    target.llGuid = null;
    target.banner = null;
    target.tvAmount = null;
    target.tvLoyalty = null;
    target.tvLeft = null;
    target.progressClip = null;
    target.iv_cash_icon = null;
    target.tv_sgd = null;
    target.refresh = null;

    // Listeners are removed as well as references, so the views no longer hold anonymous listeners
    // that capture the fragment.
    viewBtnNetworkError.setOnClickListener(null);
    viewBtnNetworkError = null;
    viewTvMessage.setOnClickListener(null);
    viewTvMessage = null;
    viewTvOption.setOnClickListener(null);
    viewTvOption = null;
    viewLlGuid.setOnClickListener(null);
    viewLlGuid = null;
    viewLayoutPoints.setOnClickListener(null);
    viewLayoutPoints = null;
    viewLayoutSgd.setOnClickListener(null);
    viewLayoutSgd = null;
    viewLlShp.setOnClickListener(null);
    viewLlShp = null;
    viewLlTakeOut.setOnClickListener(null);
    viewLlTakeOut = null;
    viewLlStoresFb.setOnClickListener(null);
    viewLlStoresFb = null;
    viewLlStoresIg.setOnClickListener(null);
    viewLlStoresIg = null;
    viewLlScan.setOnClickListener(null);
    viewLlScan = null;
  }
}
