/*
 * Shows the user's used coupons in a list with pull-to-refresh, switching between a list layout
 * and an empty layout. onCreate gets a CouponController, and initWidget then sets up the list and
 * both refresh layouts and starts a first load. Each load calls controller.getCoupons("used") on a
 * new background thread. It then posts the result to hostActivity.runOnUiThread, which picks the
 * visible layout and fills the adapter. The controller has to be set before initWidget runs,
 * because refreshCoupons uses it without a null check.
 */
package zenvoza.cloudpick.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.CouponListAdapter;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.CouponController;

public class UsedCouponFragment extends BaseFragment {

    @BindView(R.id.layout_coupons_used)
    SmartRefreshLayout couponsLayout;
    @BindView(R.id.layout_coupon_unused_empty)
    SmartRefreshLayout emptyLayout;
    @BindView(R.id.rv_coupon_used)
    RecyclerView rv_coupon_used;
    private CouponController controller = null;
    private CouponListAdapter adapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_used_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a state restore the parcelable argument is not read again; a new controller is
        // built from the host activity instead.
        if (savedInstanceState != null) {
            controller = new CouponController(hostActivity);
        } else {
            if (getArguments() != null) {
                controller = getArguments().getParcelable("CouponController");
            }
        }

    }

    @Override
    protected void initWidget() {
        initComponent();
        // The empty layout is shown first, and the first load's result decides which layout stays
        // visible.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void initComponent() {

        initUnusedCouponView();
        // Load-more is turned off on both layouts, so the list changes only through a full
        // refresh.
        emptyLayout.setEnableLoadMore(false);
        couponsLayout.setEnableLoadMore(false);
        // Both layouts share one handler, so a pull on either the empty view or the list reloads
        // the same data.
        emptyLayout.setOnRefreshListener(refreshLayout -> {
            refreshCoupons(refreshLayout);
        });
        couponsLayout.setOnRefreshListener(refreshLayout -> {
            refreshCoupons(refreshLayout);
        });

        // The initial load passes null because no refresh gesture is running, so there is no
        // indicator to finish.
        refreshCoupons(null);
    }

    private void initUnusedCouponView() {
        rv_coupon_used.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_coupon_used.setLayoutManager(layoutManager);
        adapter = new CouponListAdapter(R.layout.coupon_item, 1);
        rv_coupon_used.setAdapter(adapter);
    }

    private void refreshCoupons(RefreshLayout refreshLayout) {
        new Thread(() -> {
            // This call runs off the UI thread; its result is touched only inside the
            // runOnUiThread block below.
            ArrayList coupons = controller.getCoupons("used");
            hostActivity.runOnUiThread(() -> {
                // A null result and an empty list both count as empty, and in that case the
                // adapter keeps its old items while the list is hidden.
                boolean empty = coupons == null || coupons.size() <= 0;
                emptyLayout.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
                couponsLayout.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
                if (!empty) {
                    adapter.setNewData(coupons);
                }
                if (refreshLayout != null) {
                    // The delay is 0 ms, and the refresh is marked successful whenever a list came
                    // back, even an empty one; only a null result marks it failed.
                    refreshLayout.finishRefresh(0, coupons != null);
                }
            });
        }).start();
    }

}
