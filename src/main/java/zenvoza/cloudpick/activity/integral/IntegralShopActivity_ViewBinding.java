/*
 * Connects the integral shop activity's layout to its fields and click handlers. The two-argument
 * constructor finds each view under the given root, stores it in the activity's field, and
 * attaches a debouncing listener that forwards clicks to an activity method. Every view that
 * receives a listener is also kept in a field here, so that unbind can detach it later. unbind may
 * run only once per binding, and only after construction, because it relies on every kept view
 * being non-null; a second call throws.
 */
package zenvoza.cloudpick.activity.integral;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

public class IntegralShopActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled first in unbind; a null value marks the bindings as
	 * already cleared.
	 */
	private IntegralShopActivity target;

	/**
	 * Each of these fields keeps one view that received a click listener, so unbind can remove it;
	 * views bound only to activity fields are not kept here.
	 */
	private View view2131297051;
	private View view2131297046;
	private View view2131297041;
	private View view2131297040;
	private View view2131297043;
	private View view2131297042;
	private View view2131296589;
	private View view2131297078;
	private View view2131297055;

	/**
	 * Uses the window's decor view as the lookup root, so the activity's content view must already
	 * be set or every required lookup fails.
	 */
	public IntegralShopActivity_ViewBinding(IntegralShopActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each required lookup throws if its id is absent under source; the quoted description strings
	 * only feed that error message.
	 */
	public IntegralShopActivity_ViewBinding(final IntegralShopActivity target, View source) {
		this.target = target;

		View view;
		target.layoutIntegralCateLog = Utils.findRequiredViewAsType(source, R.id.layout_integral_type, "field 'layoutIntegralCateLog'", LinearLayout.class);
		// tv_integral is both a field and a click target, so it is found once as a plain View and
		// then cast, rather than looked up twice.
		view = Utils.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral' and method 'toIntegralRecord'");
		target.tvIntegral = Utils.castView(view, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
		view2131297051 = view;
		// The debouncing listener filters rapid repeated taps before calling doClick, so the
		// activity handler is not run twice by a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toIntegralRecord(p0);
			}
		});
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		// tvAll and the four value-range views all forward to the same onClick, so the activity
		// must tell them apart by the View it receives.
		view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
		target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
		view2131297046 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_value_1_50, "field 'tvValue1_50' and method 'onClick'");
		target.tvValue1_50 = Utils.castView(view, R.id.tv_value_1_50, "field 'tvValue1_50'", TextView.class);
		view2131297041 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_value_51_100, "field 'tvValue51_100' and method 'onClick'");
		target.tvValue51_100 = Utils.castView(view, R.id.tv_value_51_100, "field 'tvValue51_100'", TextView.class);
		view2131297040 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_value_101_200, "field 'tvValue101_200' and method 'onClick'");
		target.tvValue101_200 = Utils.castView(view, R.id.tv_value_101_200, "field 'tvValue101_200'", TextView.class);
		view2131297043 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_value_200, "field 'tvValue200' and method 'onClick'");
		target.tvValue200 = Utils.castView(view, R.id.tv_value_200, "field 'tvValue200'", TextView.class);
		view2131297042 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.layoutValue = Utils.findRequiredViewAsType(source, R.id.layout_value, "field 'layoutValue'", LinearLayout.class);
		target.tvScoreExpired = Utils.findRequiredViewAsType(source, R.id.tv_score_expired, "field 'tvScoreExpired'", TextView.class);
		// The back, exchange-record and role views have no activity field; the listener reference
		// kept here is their only binding.
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'goback'");
		view2131296589 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goback(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_exchange_record, "method 'toExchangeRecord'");
		view2131297078 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toExchangeRecord(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_role, "method 'toIntegralRole'");
		view2131297055 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toIntegralRole(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// this.target is cleared before the fields are released, so a repeated unbind fails at the
		// null check instead of touching views twice.
		IntegralShopActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.layoutIntegralCateLog = null;
		target.tvIntegral = null;
		target.refreshLayout = null;
		target.recyclerView = null;
		target.tvAll = null;
		target.tvValue1_50 = null;
		target.tvValue51_100 = null;
		target.tvValue101_200 = null;
		target.tvValue200 = null;
		target.layoutValue = null;
		target.tvScoreExpired = null;

		// Removing each listener drops the anonymous listener that captures the activity, so the
		// views no longer hold it after unbind.
		view2131297051.setOnClickListener(null);
		view2131297051 = null;
		view2131297046.setOnClickListener(null);
		view2131297046 = null;
		view2131297041.setOnClickListener(null);
		view2131297041 = null;
		view2131297040.setOnClickListener(null);
		view2131297040 = null;
		view2131297043.setOnClickListener(null);
		view2131297043 = null;
		view2131297042.setOnClickListener(null);
		view2131297042 = null;
		view2131296589.setOnClickListener(null);
		view2131296589 = null;
		view2131297078.setOnClickListener(null);
		view2131297078 = null;
		view2131297055.setOnClickListener(null);
		view2131297055 = null;
	}
}
