/*
 * Shows the user's points screen: the points total, points about to expire, at most two redeemable
 * products, and the ladder-card tier with progress toward the next level. initWidget creates the
 * controller and an empty product adapter, and initData relies on both, so it must run after it.
 * initData starts four controller requests whose callbacks each fill their own bound views. Taps
 * on the back button and three links go through OnClick, which either finishes the screen or opens
 * another one.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.PointsIntegralProductAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.MyRewardsController;
import zenvoza.cloudpick.controller.PointsController;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.utils.TimeUtils;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.enums.AppActionTypes;
import zenvoza.cloudpick.utils.message.AppAction;

public class PointsActivity extends BaseActivity {

    /**
     * Created in initWidget; every request in initData goes through it, so it is null before then.
     */
    PointsController controller;
    @BindView(R.id.rv_rewards)
    RecyclerView recyclerView;
    /**
     * Starts with an empty list and is refilled in place by the product callback; it is never
     * replaced.
     */
    PointsIntegralProductAdapter adapter;

    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_expire_points)
    TextView tvExpirePoints;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    /**
     * The back button id comes from com.cloudpick.zenvoza.sg.R, not zenvoza.cloudpick.R. The case
     * label below must use the same class, or a back tap matches no case and does nothing.
     */
    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.layout_view_membership, R.id.layout_view_points_history, R.id.tv_more_rewards})
    void OnClick(View view) {
        switch (view.getId()) {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;
            case R.id.layout_view_membership:
                startActivity(MembershipTierActivity.newIntent(mActivity));
                break;
            case R.id.layout_view_points_history:
                startActivity(PointsHistoryActivity.newIntent(mActivity));
                break;
            case R.id.tv_more_rewards:
                // Hands MainActivity an APP_ACTION_REWARDS action rather than opening a rewards
                // screen directly.
                startActivity(MainActivity.newIntent(mActivity, false, new AppAction(AppActionTypes.APP_ACTION_REWARDS)));
                break;
        }
    }

    @BindView(R.id.tv_current_tier)
    TextView tv_current_tier;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.ivCardCover)
    ImageView ivCardCover;

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new PointsController(this);
        adapter = new PointsIntegralProductAdapter(mActivity, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The four requests below are started one after another without waiting; each callback
        // touches only its own views, so they can complete in any order.
        controller.getIntegral(new PointsController.IntegralAction() {
            @Override
            public void ok(int integral) {
                // The number is shown as plain text, so 120 becomes "120 Points".
                tvPoints.setText(integral + " Points");
            }

            @Override
            public void fail(String errMsg) {
                Tools.ToastMessage(mActivity, errMsg);
            }
        });

        controller.getExpiringScore(new PointsController.ExpiringScoreAction() {
            @Override
            public void ok(int num, long time) {
                // The expiry row is shown only for a positive count; zero or a negative count
                // hides it, so stale text is not visible.
                if (num > 0) {
                    visible(new int[]{R.id.layout_expire_points});
                    // The long time is turned into a string for TimeUtils and formatted as day,
                    // short month name and four-digit year after "50 points will expire on ".
                    tvExpirePoints.setText(num + " points will expire on " + TimeUtils.getStrTime(time + "", "dd MMM yyyy"));
                } else {
                    gone(new int[]{R.id.layout_expire_points});
                }
            }
        });

        // The list is requested with false and an empty HashMap; the callback decides whether to
        // trim using pageSize, not beanList.size().
        controller.getIntegralProductList(false, new HashMap<>(), new PointsController.IntegralProductAction() {
            @Override
            public void ok(int pageSize, List<IntegralProductBean> beanList) {
                // only the first two products are shown here
                if (pageSize > 2) {
                    // Example: a pageSize of 5 copies items 0 and 1 into tempList, while a
                    // pageSize of 2 or less passes beanList through whole.
                    List<IntegralProductBean> tempList = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        tempList.add(beanList.get(i));
                    }
                    adapter.refreshDatas(tempList);
                } else {
                    adapter.refreshDatas(beanList);
                }
            }

            @Override
            public void fail(String errMsg) {
                Tools.ToastMessage(mActivity, errMsg);
            }
        });

        // Only the first card whose type equals LADDER_CARD is used, and the loop stops there; if
        // no card matches, the tier views keep their layout values.
        controller.getCardInfo(new MyRewardsController.CardAction() {
            @Override
            public void ok(ArrayList<CardBean> cards) {
                for (CardBean bean : cards) {
                    if (bean.getCardType().equals("LADDER_CARD")) {
                        Glide.with(PointsActivity.this)
                                .load(bean.getScence())
                                .into(ivCardCover);
                        tv_current_tier.setText(bean.getCardName());
                        // Max must be set before progress because ProgressBar clamps progress to
                        // the current max; against the default max of 100, a value of 300 would
                        // show as full.
                        mProgressBar.setMax(bean.getLevelUpValue());
                        mProgressBar.setProgress(bean.getConsumptionValue());
                        break;
                    }
                }
            }

            @Override
            public void fail(String errMsg) {
                Tools.ToastMessage(mActivity, errMsg);
            }
        });

    }

    /**
     * Does nothing beyond the base class, so data is not reloaded when the screen returns to the
     * foreground; requests run only from initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points;
    }

    public static Intent newIntent(Context mActivity) {
        Intent intent = new Intent(mActivity, PointsActivity.class);
        return intent;
    }
}
