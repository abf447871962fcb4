package zenvoza.cloudpick.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.MembershipTierActivity;
import zenvoza.cloudpick.adapter.IntegralProductAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.integral.IntegralShopController;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.model.IntegralProductCatelogBean;
import zenvoza.cloudpick.utils.TimeUtils;
import zenvoza.cloudpick.utils.Tools;

/**
 * 积分商城: the user's points, the points about to expire, and the products to exchange, by
 * category tab and by points range. A product opens IntegralProductActivity; an exchange there
 * reloads the points and the products.
 */
public class IntegralShopActivity extends BaseActivity {

    /** Products per page; the first page (with the categories) uses the server's default of 20. */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.layout_integral_type)
    LinearLayout layoutIntegralCateLog;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_value_1_50)
    TextView tvValue1_50;
    @BindView(R.id.tv_value_51_100)
    TextView tvValue51_100;
    @BindView(R.id.tv_value_101_200)
    TextView tvValue101_200;
    @BindView(R.id.tv_value_200)
    TextView tvValue200;
    @BindView(R.id.layout_value)
    LinearLayout layoutValue;
    @BindView(R.id.tv_score_expired)
    TextView tvScoreExpired;

    private IntegralShopController controller;
    private IntegralProductAdapter adapter;

    private final List<IntegralProductCatelogBean> catelogList = new ArrayList<>();
    private final List<View> cateLogViews = new ArrayList<>();
    private int currentCateLog = 0;
    /** Points range of the products shown; null = no bound. */
    private String minScore = null;
    private String maxScore = null;
    private int pageNum = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, IntegralShopActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_shop;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new IntegralShopController(mActivity);

        adapter = new IntegralProductAdapter(mActivity, new ArrayList<>(), bean ->
                startActivityForResult(IntegralProductActivity.newIntent(mActivity, bean), IntegralProductAdapter.REQUEST_CODE));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);

        selectValue(tvAll);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadProducts(false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadIntegral();
                if (catelogList.isEmpty())
                    loadCateLogs();
                else
                    loadProducts(false, true);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadIntegral();
        loadCateLogs();
    }

    private void loadIntegral() {
        controller.getIntegral(new IntegralShopController.IntegralAction() {
            @Override
            public void ok(int score) {
                tvIntegral.setText(String.valueOf(score));
            }

            @Override
            public void fail(String error) {
                Tools.ToastMessage(mActivity, error);
            }
        });
        controller.getExpiringScore((expireScore, expireScoreTime) -> {
            if (expireScore > 0) {
                visible(tvScoreExpired);
                tvScoreExpired.setText(String.format(getResources().getString(R.string.score_expired), expireScore,
                        TimeUtils.getStrTime(expireScoreTime + "", "dd MMM yyyy")));
            } else {
                gone(tvScoreExpired);
            }
        });
    }

    /** The category tabs with the first page of the selected category's products. */
    private void loadCateLogs() {
        controller.getIntegralProductType(currentCateLog, scoreRange(), new IntegralShopController.IntegralProductTypeAction() {
            @Override
            public void ok(List<IntegralProductCatelogBean> list, int count, List<IntegralProductBean> pList) {
                refreshLayout.finishRefresh();
                addCateLogViews(list);
                showProducts(true, count, pList);
            }

            @Override
            public void fail(String error) {
                refreshLayout.finishRefresh();
                Tools.ToastMessage(mActivity, error);
            }
        });
    }

    /** One page of products of the selected category and points range; refresh starts at page 1. */
    private void loadProducts(boolean show, boolean refresh) {
        if (refresh) {
            refreshLayout.setNoMoreData(false);
        }
        Map<String, String> params = scoreRange();
        if (currentCateLog < catelogList.size())
            params.put("catelogId", catelogList.get(currentCateLog).getCatelogId());
        params.put("pageNum", String.valueOf(refresh ? 1 : pageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        controller.getIntegralProductList(show, params, new IntegralShopController.IntegralProductAction() {
            @Override
            public void ok(int count, List<IntegralProductBean> pList) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showProducts(refresh, count, pList);
            }

            @Override
            public void fail(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Tools.ToastMessage(mActivity, error);
            }
        });
    }

    private void showProducts(boolean refresh, int count, List<IntegralProductBean> pList) {
        if (refresh) {
            pageNum = 1;
            adapter.refreshDatas(pList);
        } else {
            adapter.addDatas(pList);
        }
        adapter.setCount(count);
        refreshLayout.setNoMoreData(adapter.getDataSize() >= count);
        pageNum++;
    }

    private Map<String, String> scoreRange() {
        Map<String, String> params = new HashMap<>();
        if (minScore != null)
            params.put("minScore", minScore);
        if (maxScore != null)
            params.put("maxScore", maxScore);
        return params;
    }

    private void addCateLogViews(List<IntegralProductCatelogBean> list) {
        catelogList.clear();
        catelogList.addAll(list);
        if (currentCateLog >= catelogList.size())
            currentCateLog = 0;
        layoutIntegralCateLog.removeAllViews();
        cateLogViews.clear();
        for (int i = 0; i < catelogList.size(); i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.rewards_type_item, layoutIntegralCateLog, false);
            view.setTag(i);
            ((TextView) view.findViewById(R.id.tv_type)).setText(catelogList.get(i).getCatelogName());
            view.setOnClickListener(v -> {
                int index = (int) v.getTag();
                if (index == currentCateLog)
                    return;
                currentCateLog = index;
                markCateLog();
                loadProducts(true, true);
            });
            layoutIntegralCateLog.addView(view);
            cateLogViews.add(view);
        }
        markCateLog();
    }

    /** Selected tab: 16sp, black, underline shown; the others 12sp, grey, no underline. */
    private void markCateLog() {
        for (int i = 0; i < cateLogViews.size(); i++) {
            TextView tv = cateLogViews.get(i).findViewById(R.id.tv_type);
            View line = cateLogViews.get(i).findViewById(R.id.line_type);
            boolean selected = i == currentCateLog;
            line.setVisibility(selected ? View.VISIBLE : View.GONE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 12);
            tv.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }

    private void selectValue(TextView selected) {
        for (TextView tv : new TextView[]{tvAll, tvValue1_50, tvValue51_100, tvValue101_200, tvValue200})
            tv.setTextColor(getResources().getColor(tv == selected ? R.color.c_ec6a2f : R.color.c_333));
    }

    /** The points ranges: all, 1-50, 51-100, 101-200, above 200. */
    @OnClick({R.id.tv_all, R.id.tv_value_1_50, R.id.tv_value_51_100, R.id.tv_value_101_200, R.id.tv_value_200})
    void onClick(View view) {
        String min = null;
        String max = null;
        int id = view.getId();
        if (id == R.id.tv_value_1_50) {
            min = "1";
            max = "50";
        } else if (id == R.id.tv_value_51_100) {
            min = "51";
            max = "100";
        } else if (id == R.id.tv_value_101_200) {
            min = "101";
            max = "200";
        } else if (id == R.id.tv_value_200) {
            min = "201";
        }
        selectValue((TextView) view);
        minScore = min;
        maxScore = max;
        loadProducts(true, true);
    }

    @OnClick(R.id.tv_integral)
    void toIntegralRecord(View view) {
        startActivity(IntegralRecordActivity.newIntent(mActivity));
    }

    @OnClick(R.id.tv_exchange_record)
    void toExchangeRecord(View view) {
        startActivity(ExchangeRecordActivity.newIntent(mActivity));
    }

    /** The points rules: the membership screen. */
    @OnClick(R.id.layout_role)
    void toIntegralRole(View view) {
        startActivity(MembershipTierActivity.newIntent(mActivity));
    }

    @OnClick(R.id.tv_back)
    void goback(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An exchange took points and stock: show both again.
        if (requestCode == IntegralProductAdapter.REQUEST_CODE && resultCode == RESULT_OK) {
            loadIntegral();
            loadProducts(true, true);
        }
    }
}
