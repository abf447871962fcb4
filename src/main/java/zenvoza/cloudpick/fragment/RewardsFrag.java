/*
 * Shows the user's loyalty points and point-priced products, grouped under category tabs.
 * initWidget wires pull-to-refresh to initData and sets up a horizontal product list whose items
 * open CouponDetailActivity. initData loads the points plus the categories with the first
 * category's products, and addCateLogView builds the tabs. Tapping another tab loads its products
 * through getProduct and restyles every tab. currentCateLogId records which category's products
 * are shown, so tapping the current tab doesn't reload.
 */
package zenvoza.cloudpick.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.lwkandroid.rcvadapter.listener.RcvItemViewClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.CouponDetailActivity;
import zenvoza.cloudpick.activity.MyRewardsActivity;
import zenvoza.cloudpick.activity.PointsActivity;
import zenvoza.cloudpick.adapter.FragIntegralProductAdapter;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.FragmentRewardController;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.model.IntegralProductCatelogBean;
import zenvoza.cloudpick.utils.Tools;

public class RewardsFrag extends BaseFragment {

    FragmentRewardController controller ;

    @BindView(R.id.layout_integral_type)
    LinearLayout layoutIntegralCateLog ;
    /**
     * Holds the tab views in the same order as the category list, so the index stored in each tag
     * matches both.
     */
    private List<View> cateLogViews=null ;

    FragIntegralProductAdapter adapter ;
    @BindView(R.id.rv_integral_product)
    RecyclerView recyclerView ;

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout ;

    @BindView(R.id.tv_loyalty)
    TextView tvLoyalty ;

    /**
     * Id of the category whose products are in the adapter; it stays empty until categories load.
     */
    private String currentCateLogId = "";

    @Override
    protected void initWidget() {
        controller = new FragmentRewardController(hostActivity) ;
        cateLogViews=new ArrayList<>() ;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reruns all of initData: it rebuilds the tabs and returns to the
                // first category.
                initData();
            }
        });
        adapter = new FragIntegralProductAdapter(hostActivity , new ArrayList<>()) ;
        adapter.setOnItemClickListener(new RcvItemViewClickListener<IntegralProductBean>() {
            @Override
            public void onItemViewClicked(RcvHolder holder, IntegralProductBean t, int position) {
                // Opens the detail screen for the tapped product with 0 as the third argument.
                Intent intent = CouponDetailActivity.newIntent(hostActivity,t,0) ;
                startActivity(intent);
            }

        });
        LinearLayoutManager manager=new LinearLayoutManager(hostActivity ,RecyclerView.HORIZONTAL ,false) ;
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Points and categories are two independent requests. Only the category request finishes
        // the refresh indicator, so its outcome alone ends the pull.
        controller.getIntegral(new FragmentRewardController.IntegralAction() {
            @Override
            public void ok(int integral) {
                tvLoyalty.setText(integral+"");
            }

            @Override
            public void fail(String info) {
                Tools.ToastMessage(hostActivity, info);
            }
        });

        controller.getIntegralProductType(new FragmentRewardController.IntegralProductTypeAction() {

            @Override
            public void ok(List<IntegralProductCatelogBean> catelogList ,List<IntegralProductBean> products) {
                refreshLayout.finishRefresh();
                addCateLogView(catelogList) ;
                // An empty category list leaves currentCateLogId at its previous value.
                if(catelogList.size()>0) {
                    currentCateLogId = catelogList.get(0).getCatelogId();
                }
                // Products that come with the category list are shown as the first tab's content.
                adapter.refreshDatas(products);
            }

            @Override
            public void fail(String info) {
                refreshLayout.finishRefresh();
                Tools.ToastMessage(hostActivity, info);
            }
        });
    }

    private void getProduct(final String cateLogId ,final String cateLogName){
        controller.getIntegralProductList(true, cateLogId, new FragmentRewardController.IntegralProductAction() {
            @Override
            public void ok(List<IntegralProductBean> list ) {
                // Updated only on success, so after a failed load the same tab can be tapped again
                // to retry.
                currentCateLogId=cateLogId;
                adapter.refreshDatas(list);
            }

            @Override
            public void fail(String info) {
                Tools.ToastMessage(hostActivity, info);
            }
        }) ;
    }
    private void addCateLogView( final List<IntegralProductCatelogBean> catelogList){

        // Clearing both before rebuilding keeps the tab views and cateLogViews in step.
        layoutIntegralCateLog.removeAllViews(); 
        cateLogViews.clear();
        for(int i=0;i<catelogList.size();i++){
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.rewards_type_item, null ,false) ;
            // The list position is stored as the tag and read back in the click handler.
            view.setTag(i);
            TextView tvType = view.findViewById(R.id.tv_type) ;
            View line = view.findViewById(R.id.line_type) ;
            // Only the first tab starts highlighted, which matches currentCateLogId being set to
            // the first id; the others keep the layout's default style.
            if(i==0) {
                visible(line);
                tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvType.setTextColor(Color.BLACK);
            }
            tvType.setText(catelogList.get(i).getCatelogName());
            layoutIntegralCateLog.addView(view) ;
            cateLogViews.add(view) ;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=(int)view.getTag() ;
                    // Tapping the current tab skips the reload, but the restyle below still runs.
                    if(!catelogList.get(index).getCatelogId().equals(currentCateLogId)){
                        getProduct(catelogList.get(index).getCatelogId(),catelogList.get(index).getCatelogName());
                    }
                    // The tapped tab gets 16sp black text with its line visible; every other tab
                    // gets 12sp gray text with its line gone.
                    for(int j=0;j<cateLogViews.size();j++){
                        View view1=cateLogViews.get(j);
                        TextView tv=view1.findViewById(R.id.tv_type) ;
                        View line=view1.findViewById(R.id.line_type) ;
                        if(j==index) {
                            visible(line);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            tv.setTextColor(Color.BLACK);
                        }else {
                            gone(line);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tv.setTextColor(Color.GRAY);
                        }
                    }
                }
            });

        }
    }

    @OnClick({R.id.tv_points,R.id.tv_my_rewards})
    void onClick(View view) {
        // Points and My Rewards each open their own activity; no other ids are bound here.
        switch (view.getId()) {
            case R.id.tv_points:
                startActivity(PointsActivity.newIntent(hostActivity));
                break;
            case R.id.tv_my_rewards: {
                startActivity(MyRewardsActivity.newIntent(hostActivity));
                break;
            }
        }
    }
    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        RewardsFrag frag =new RewardsFrag() ;
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_rewards;
    }
}
