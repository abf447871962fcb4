/*
 * Each view is looked up in the given source tree; mCardView and layout_add_card become fields as
 * well as click targets, while iv_back and tv_top_up are click targets only. The pay-name strings
 * are read from the source view's resources at bind time. unbind nulls every field on the
 * activity, detaches the four listeners, and may be called once.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;

/**
 * Binds WalletActivity's views, its two pay-name strings and four click targets, all of which
 * call OnClick.
 */
public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    /**
     * Clicked views are held here so unbind can remove their listeners after the activity's fields
     * are nulled.
     */
    private View mCardViewClick;
    private View layoutAddCardClick;
    private View ivBackClick;
    private View tvTopUpClick;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType throws if the ID is missing from the layout or the view has
        // another type, so the layout must contain all of them.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.rvCard = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'rvCard'", RecyclerView.class);
        target.rvActiveCoupon = Utils.findRequiredViewAsType(source, R.id.rv_active_coupon, "field 'rvActiveCoupon'", RecyclerView.class);
        target.tvActiveRewards = Utils.findRequiredViewAsType(source, R.id.tv_active_rewards, "field 'tvActiveRewards'", TextView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.rvActiveCard = Utils.findRequiredViewAsType(source, R.id.rv_active_card, "field 'rvActiveCard'", RecyclerView.class);
        target.rvOrders = Utils.findRequiredViewAsType(source, R.id.rv_orders, "field 'rvOrders'", RecyclerView.class);
        View view;
        // A view that is both a field and a click target is found once as a plain View and cast
        // for the field, and that same View gets the listener.
        view = Utils.findRequiredView(source, R.id.mCardView, "field 'mCardView' and method 'OnClick'");
        target.mCardView = Utils.castView(view, R.id.mCardView, "field 'mCardView'", CardView.class);
        mCardViewClick = view;
        // DebouncingOnClickListener ignores a repeat click until the main thread's next message
        // runs, across all four targets, so two quick taps on different buttons reach OnClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_add_card, "field 'layout_add_card' and method 'OnClick'");
        target.layout_add_card = Utils.castView(view, R.id.layout_add_card, "field 'layout_add_card'", LinearLayout.class);
        layoutAddCardClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // iv_back comes from the com.cloudpick.zenvoza.sg R class, unlike the other IDs. It gets
        // only a click listener, no field.
        view = Utils.findRequiredView(source, com.cloudpick.zenvoza.sg.R.id.iv_back, "method 'OnClick'");
        ivBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_top_up, "method 'OnClick'");
        tvTopUpClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // Strings are resolved through the source view's context, so they follow its configuration
        // at bind time.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.payNameAdyen = res.getString(R.string.pay_name_adyen);
        target.payNameGrabPay = res.getString(R.string.pay_name_grabpay);
    }

    @Override
    public void unbind() {
        WalletActivity target = this.target;
        // A null target means unbind already ran; a second call throws rather than touching the
        // nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.rvCard = null;
        target.rvActiveCoupon = null;
        target.tvActiveRewards = null;
        target.tv_amount = null;
        target.rvActiveCard = null;
        target.rvOrders = null;
        target.mCardView = null;
        target.layout_add_card = null;

        // Listeners are cleared so the views no longer hold the anonymous listeners, which
        // reference the activity.
        mCardViewClick.setOnClickListener(null);
        mCardViewClick = null;
        layoutAddCardClick.setOnClickListener(null);
        layoutAddCardClick = null;
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
        tvTopUpClick.setOnClickListener(null);
        tvTopUpClick = null;
    }
}
