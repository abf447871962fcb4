/*
 * Lists the user's expired coupons with pull-to-refresh. Two refresh layouts share the screen, one
 * holding the coupon list and one showing an empty state, and each load decides which of them is
 * visible. Coupons come from CouponController.getCoupons("outoftime"), called on a background
 * thread, with the results applied on the UI thread.
 */
package zenvoza.cloudpick.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.CouponListAdapter;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.CouponController;

/**
 * 失效优惠券列表
 *
 */
public class ExpiredCouponFragment extends BaseFragment {

    private CouponController controller = null;
    private BaseQuickAdapter adapter = null;

    @BindView(R.id.rv_coupon_outtime)
    RecyclerView rv_coupon_outtime;
    @BindView(R.id.layout_coupon_unused_empty)
    SmartRefreshLayout emptyLayout;
    @BindView(R.id.layout_coupons_outtime)
    SmartRefreshLayout couponsLayout;

    /**
     * A restored fragment builds a new controller; a fresh one takes the controller passed as a
     * Parcelable under "CouponController" in its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            controller = new CouponController(hostActivity);
        } else if(getArguments() != null){
            controller = getArguments().getParcelable("CouponController");
        }
    }

    @Override
    protected void initWidget() {
        initComponent();
        // The empty state shows until the asynchronous first load returns and picks which layout
        // to show.
        emptyLayout.setVisibility(View.VISIBLE);

    }

    private void initComponent(){

        initUnusedCouponView();
        // Load-more is off on both layouts; the whole list is reloaded on each refresh.
        emptyLayout.setEnableLoadMore(false);
        couponsLayout.setEnableLoadMore(false);

        // Both layouts refresh the same way, so pulling on the empty state also retries the load.
        emptyLayout.setOnRefreshListener((layout) -> refreshCoupons(layout));
        couponsLayout.setOnRefreshListener(layout -> refreshCoupons(layout));

        // The first load passes null because there is no running refresh animation to finish.
        refreshCoupons(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expired_coupon;
    }

    // 初始化失效优惠券布局
    private void initUnusedCouponView(){
        rv_coupon_outtime.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_coupon_outtime.setLayoutManager(layoutManager);
        adapter = new CouponListAdapter(R.layout.coupon_item, 2);
        rv_coupon_outtime.setAdapter(adapter);
    }

    private void refreshCoupons(RefreshLayout refreshLayout){

        // getCoupons runs on a plain thread, so it may block; every view change is posted back
        // with runOnUiThread.
        new Thread(() -> {
            ArrayList list = controller.getCoupons("outoftime");
            hostActivity.runOnUiThread(() -> {

                // A null list and an empty list both count as no data; the adapter then keeps its
                // old data, hidden behind the empty layout.
                boolean dataExist = list != null && list.size() > 0;

                emptyLayout.setVisibility(dataExist ? View.INVISIBLE : View.VISIBLE);
                couponsLayout.setVisibility(dataExist ? View.VISIBLE : View.INVISIBLE);

                if(dataExist)
                    adapter.setNewData(list);

                if(refreshLayout != null)
                    refreshLayout.finishRefresh(0, list == null ? false : true);
            });
        }).start();

    }


}
