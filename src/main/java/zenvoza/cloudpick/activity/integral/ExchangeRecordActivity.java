/*
 * Shows the user's exchange records as a paged, pull-to-refresh list. initWidget wires the adapter
 * around a shared list and sends pull-down to a page-1 reload and pull-up to the next page.
 * initData does the first load with a dialog. loadDate asks the controller for one page, and its
 * callback either replaces or appends the adapter's data, closes the refresh indicators and moves
 * pageNum forward.
 */
package zenvoza.cloudpick.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.ExchangeRecordAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.integral.ExchangeRecordController;
import zenvoza.cloudpick.model.ExchangeRecordBean;
import zenvoza.cloudpick.utils.Tools;

/**
 * 兑换记录页面
 */
public class ExchangeRecordActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Next page a load-more will request; only a successful response moves it forward.
     */
    private int pageNum = 1;
    /**
     * Sent to the server as the page size and also used as the threshold for deciding that no more
     * pages exist.
     */
    private int pageSize = 10;

    private ExchangeRecordController controller = null;
    private List<ExchangeRecordBean> exchangeRecords = null;
    private ExchangeRecordAdapter adapter = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, ExchangeRecordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @OnClick(R.id.tv_back)
    void back(View view) {
        finish();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        controller = new ExchangeRecordController(mActivity);
        // The list handed to the adapter; in this class its contents change only through
        // adapter.refreshDatas and addDatas.
        exchangeRecords = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ExchangeRecordAdapter(mActivity, exchangeRecords);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDate(false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDate(false, true);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        loadDate(true, true);
    }

    private void loadDate(boolean isShowDialog, boolean isRefresh) {

        // A refresh always asks for page 1 and clears the no-more-data flag, so load-more works
        // again after the end was reached earlier.
        final int page = isRefresh ? 1 : pageNum;
        if (isRefresh) {
            refreshLayout.setNoMoreData(false);
        }

        controller.getExchangeRecord(isShowDialog, page, pageSize, new ExchangeRecordController.ExchangeRecordAction() {
            @Override
            public void ok(List<ExchangeRecordBean> _exchangeRecords) {

                // One callback serves both gestures, so both indicators are closed whichever one
                // started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (isRefresh) {
                    adapter.refreshDatas(_exchangeRecords);
                } else {
                    adapter.addDatas(_exchangeRecords);
                }

                adapter.notifyDataSetChanged();

                // A short page means the end: with pageSize 10, a 7-item page disables load-more,
                // while a full 10-item page keeps it on and the next request may come back empty,
                // which then disables it.
                if (_exchangeRecords.size() < pageSize)
                    refreshLayout.setNoMoreData(true);

                // Derived from the requested page rather than incremented, so after a refresh
                // (page 1) pageNum becomes 2 however far the user had scrolled before.
                pageNum = page + 1;
            }

            @Override
            public void fail(String msg) {
                // On failure pageNum is unchanged, so the next load-more retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                Tools.ToastMessage(mActivity, msg);
            }
        });
    }
}
