/*
 * Rewards screen with a card list above a coupon list, switched between Active and Past tabs.
 * initWidget creates the controller, empty lists and both adapters, then initData sends three
 * controller requests whose callbacks replace the stored lists. The isActive flag decides which
 * coupon list the single coupon adapter shows: each coupon callback refreshes the adapter only
 * when its tab is current, and initTabBar reapplies the stored list on a switch, so results
 * arriving in any order end up on the right tab. The card list is hidden on the Past tab.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.lwkandroid.rcvadapter.listener.RcvItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.MyRewardsCardAdapter;
import zenvoza.cloudpick.adapter.MyRewardsCouponAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.MyRewardsController;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.utils.Tools;

public class MyRewardsActivity extends BaseActivity {
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.tv_active_line)
    View tvActiveLine;
    @BindView(R.id.tv_past)
    TextView tvPast;
    @BindView(R.id.tv_past_line)
    View tvPastLine;
    @BindView(R.id.rv_recycle_card)
    RecyclerView rvCard;
    @BindView(R.id.rv_recycle_coupon)
    RecyclerView rvCoupon;

    private MyRewardsController controller;

    private List<CardBean> cardBeanList;
    private MyRewardsCardAdapter cardAdapter;

    private List<Coupon> activeCouponList;
    private List<Coupon> pastCouponList;
    private MyRewardsCouponAdapter couponAdapter;


    /**
     * True means the Active tab; it starts true to match the coupon adapter being built on the
     * active list.
     */
    private boolean isActive = true;

    @OnClick({R.id.layout_active, R.id.layout_past, com.cloudpick.zenvoza.sg.R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_active:
                // A tap on the tab already selected is ignored, so the list is not refreshed for
                // nothing.
                if (!isActive) {
                    isActive = true;
                    initTabBar();
                }
                break;
            case R.id.layout_past:
                if (isActive) {
                    isActive = false;
                    initTabBar();
                }
                break;
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_rewards;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new MyRewardsController(mActivity);
        // initRv hands these lists to the adapters, so they are created before it runs.
        cardBeanList = new ArrayList<>();
        activeCouponList = new ArrayList<>();
        pastCouponList = new ArrayList<>();
        initRv();
    }

    @Override
    protected void initData() {
        super.initData();
        controller.getCardInfo(new MyRewardsController.CardAction() {
            @Override
            public void ok(ArrayList<CardBean> bean) {
                cardBeanList = bean;
                cardAdapter.refreshDatas(cardBeanList);
            }

            @Override
            public void fail(String msg) {
                // Failures only show a toast; the lists keep their earlier contents, which start
                // empty.
                Tools.ToastMessage(mActivity, msg);
            }
        });
        controller.getCoupons(new MyRewardsController.CouponAction() {
            @Override
            public void ok(List<Coupon> coupons) {
                // The active list is always stored but shown only on the Active tab; if Past is
                // selected when it arrives, it appears when the user taps Active.
                activeCouponList = coupons;
                if (isActive)
                    couponAdapter.refreshDatas(activeCouponList);
            }

            @Override
            public void fail(String msg) {
                Tools.ToastMessage(mActivity, msg);
            }
        });
        controller.getPastCoupons(new MyRewardsController.CouponAction() {
            @Override
            public void ok(List<Coupon> coupons) {
                pastCouponList = coupons;
                if (!isActive)
                    couponAdapter.refreshDatas(pastCouponList);
            }

            @Override
            public void fail(String msg) {
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }

    private void initRv() {
        cardAdapter = new MyRewardsCardAdapter(mActivity, cardBeanList);
        cardAdapter.setOnItemClickListener(new RcvItemViewClickListener<CardBean>() {
            @Override
            public void onItemViewClicked(RcvHolder rcvHolder, CardBean cardBean, int i) {
                // Opens the detail screen with the card id when the card type is null or equals
                // CASH_BACK_CARD; any other type does nothing.
                if (cardBean == null || cardBean.getCardType() == null || cardBean.getCardType().equals("CASH_BACK_CARD")) {
                    Intent intent = UserCardListDetailActivity.Companion.newIntent(MyRewardsActivity.this,cardBean.getCardId());
                    startActivity(intent);
                }
            }
        });
        // The coupon adapter starts on the active list because isActive starts true.
        couponAdapter = new MyRewardsCouponAdapter(mActivity, activeCouponList);

        rvCard.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvCard.setAdapter(cardAdapter);
        rvCoupon.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvCoupon.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(new RcvItemViewClickListener<Coupon>() {
            @Override
            public void onItemViewClicked(RcvHolder rcvHolder, Coupon coupon, int i) {
                rvCard.getVisibility();
            }
        });
    }

    private void initTabBar() {
        // The selected tab gets the same colour for its text and underline, while the other tab
        // gets a dark text colour and an underline whose alpha is 00, which is fully transparent.
        if (isActive) {
            rvCard.setVisibility(View.VISIBLE);
            couponAdapter.refreshDatas(activeCouponList);
            tvActive.setTextColor(Color.parseColor("#F37021"));
            tvActiveLine.setBackgroundColor(Color.parseColor("#F37021"));
            tvPast.setTextColor(Color.parseColor("#140F26"));
            tvPastLine.setBackgroundColor(Color.parseColor("#00F37021"));
        } else {
            tvActive.setTextColor(Color.parseColor("#140F26"));
            tvActiveLine.setBackgroundColor(Color.parseColor("#00F37021"));
            tvPast.setTextColor(Color.parseColor("#F37021"));
            tvPastLine.setBackgroundColor(Color.parseColor("#F37021"));
            // The card list shows only on the Active tab and comes back when switching to it.
            rvCard.setVisibility(View.GONE);
            couponAdapter.refreshDatas(pastCouponList);
        }
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyRewardsActivity.class);
        return intent;
    }
}
