/*
 * Shows the user's points history as two tabs, received and used, which share one RecyclerView and
 * load page by page through a pull-to-refresh layout. isReceived picks which adapter is attached
 * and which controller request loadData makes. pageNum holds the next page to request. The tab
 * handler, the refresh listener and the request callbacks all share these two fields. Switching
 * tabs or refreshing resets paging before loading, and callbacks discard responses that no longer
 * match the current tab or page.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.PointsHistoryReceivedAdapter;
import zenvoza.cloudpick.adapter.PointsHistoryUsedAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.PointsHistoryController;
import zenvoza.cloudpick.model.ExchangeRecordBean;
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.utils.Tools;

public class PointsHistoryActivity extends BaseActivity {
    @BindView(R.id.tv_received)
    TextView tvReceived;
    @BindView(R.id.tv_received_line)
    View tvReceivedLine;
    @BindView(R.id.tv_used)
    TextView tvUsed;
    @BindView(R.id.tv_used_line)
    View tvUsedLine;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    private PointsHistoryUsedAdapter usedAdapter;
    private PointsHistoryReceivedAdapter receivedAdapter;
    private PointsHistoryController controller;

    /**
     * True means the received tab; it starts true, so the first load fetches integral records.
     */
    private boolean isReceived = true;
    /**
     * Counts from 1; page 1 replaces the adapter's data and later pages append, and it advances
     * only after a successful response.
     */
    private int pageNum = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        changStatusIconCollor(true);
    }

    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.layout_received, R.id.layout_used})
    void onClick(View view) {
        switch (view.getId()) {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;
            case R.id.layout_received:
                // Tapping the tab that is already selected does nothing, so it neither reloads nor
                // resets paging.
                if (!isReceived) {
                    isReceived = true;
                    initTabBar();
                }
                break;
            case R.id.layout_used:
                if (isReceived) {
                    isReceived = false;
                    initTabBar();
                }
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new PointsHistoryController(mActivity);
        initRv();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load shows the controller's dialog; refresh and load-more pass false, since
        // the refresh layout shows its own header or footer.
        loadData(true);
    }

    private void initRv() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests pageNum, which the previous successful callback has already advanced.
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Cleared so load-more works again after an earlier page reported the end.
                refreshLayout.setNoMoreData(false);
                loadData(false);
            }
        });
        receivedAdapter = new PointsHistoryReceivedAdapter(mActivity, new ArrayList<>());
        usedAdapter = new PointsHistoryUsedAdapter(mActivity, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        if (isReceived) {
            recyclerView.setAdapter(receivedAdapter);
        } else {
            recyclerView.setAdapter(usedAdapter);
        }
    }

    private void initTabBar() {
        if (isReceived) {
            recyclerView.setAdapter(receivedAdapter);
            tvReceived.setTextColor(Color.parseColor("#F37021"));
            tvReceivedLine.setBackgroundColor(Color.parseColor("#F37021"));
            tvUsed.setTextColor(Color.parseColor("#140F26"));
            // The alpha of 00 makes the inactive tab's underline fully transparent.
            tvUsedLine.setBackgroundColor(Color.parseColor("#00F37021"));
        } else {
            recyclerView.setAdapter(usedAdapter);
            tvReceived.setTextColor(Color.parseColor("#140F26"));
            tvReceivedLine.setBackgroundColor(Color.parseColor("#00F37021"));
            tvUsed.setTextColor(Color.parseColor("#F37021"));
            tvUsedLine.setBackgroundColor(Color.parseColor("#F37021"));
        }
        pageNum = 1;
        refreshLayout.setNoMoreData(false);
        loadData(true);
    }

    private void loadData(boolean isShowDialog) {
        // Captured so the callback can tell whether pageNum changed while the request was in
        // flight, for example through a refresh resetting it to 1.
        final int requestPage = pageNum;
        if (isReceived) {
            controller.getIntegralRecord(isShowDialog, pageNum, new PointsHistoryController.IntegralRecordAction() {
                @Override
                public void ok(List<IntegralFlowBean> list, int size) {
                    // Both indicators are stopped before the staleness check, so they stop even
                    // when the response is discarded.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Drops the response if the user has moved to the used tab or pageNum no
                    // longer equals the page requested; for example, a page 3 reply arriving after
                    // a refresh set pageNum to 1 is ignored.
                    if (!isReceived || requestPage != pageNum) {
                        return;
                    }
                    if (pageNum == 1) {
                        receivedAdapter.refreshDatas(list);
                    } else {
                        receivedAdapter.addDatas(list);
                    }

                    // size is the total record count. With 25 records and pages of 10, page 1
                    // leaves 10 < 25 and pageNum becomes 2, page 2 reaches 20 and pageNum becomes
                    // 3, and page 3 brings 25, which ends paging.
                    if (receivedAdapter.getDataSize() < size) {
                        pageNum++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                // pageNum is left unchanged on failure, so the next load-more retries the same
                // page.
                @Override
                public void fail(String errMsg) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    Tools.ToastMessage(mActivity, errMsg);
                }
            });
        } else {
            // Mirrors the received branch with exchange records and usedAdapter; changes to one
            // branch need the same change in the other.
            controller.getExchangeRecord(isShowDialog, pageNum, new PointsHistoryController.ExchangeRecordAction() {
                @Override
                public void ok(List<ExchangeRecordBean> list, int size) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // The tab check is inverted here: the response is used only while the used tab
                    // is still selected.
                    if (isReceived || requestPage != pageNum) {
                        return;
                    }
                    if (pageNum == 1) {
                        usedAdapter.refreshDatas(list);
                    } else {
                        usedAdapter.addDatas(list);
                    }

                    if (usedAdapter.getDataSize() < size) {
                        pageNum++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                @Override
                public void fail(String errMsg) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    Tools.ToastMessage(mActivity, errMsg);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_history;
    }

    public static Intent newIntent(Context mActivity) {
        Intent intent = new Intent(mActivity, PointsHistoryActivity.class);
        return intent;
    }
}
