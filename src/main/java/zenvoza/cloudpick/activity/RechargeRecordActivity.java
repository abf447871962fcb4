/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. Every load
 * goes through loadDate. A refresh resets the page to 1 and replaces the rows; a load-more appends
 * the next page. When a page comes back shorter than pageSize, the refresh layout stops offering
 * more pages. pageNum is shared state between these loads and only advances after a successful
 * response.
 */
package zenvoza.cloudpick.activity;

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
import zenvoza.cloudpick.adapter.RechargeRecordAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.RechargeRecordController;
import zenvoza.cloudpick.model.RechargeFlowBean;
import zenvoza.cloudpick.utils.Tools;

public class RechargeRecordActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    // 分页参数
    private int pageNum = 1;
    /**
     * Also the end-of-data threshold: any page with fewer rows than this counts as the last one.
     */
    private int pageSize = 20;

    private RechargeRecordController controller;
    /**
     * The adapter's backing list; rows reach it through refreshDatas and addDatas.
     */
    private List<RechargeFlowBean> flows = null;
    private RechargeRecordAdapter adapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @OnClick(R.id.tv_back)
    void back(View view) {
        finish();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new RechargeRecordController(mActivity);
        flows = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RechargeRecordAdapter(mActivity, flows);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current pageNum and shows no blocking loading view.
                loadDate(false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from page 1 without the loading view.
                loadDate(false, true);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the first load passes showLoad true; later loads rely on the refresh layout's own
        // spinners.
        loadDate(true, true);
    }

    /**
     * showLoad is passed on to the controller. isRefresh decides whether paging restarts and
     * whether rows are replaced or appended.
     */
    private void loadDate(final boolean showLoad, final boolean isRefresh) {
        if (isRefresh) {
            // Resetting before the request means a successful refresh leaves pageNum at 2. It also
            // turns load-more back on after an earlier short page.
            pageNum = 1;
            refreshLayout.setNoMoreData(false);
        }
        controller.getRechargeRecord(showLoad, pageNum, pageSize, new RechargeRecordController.IntegralRecordAction() {
            @Override
            public void ok(List<RechargeFlowBean> beanList) {
                // Both spinners are finished on every reply, so whichever gesture started the load
                // is stopped.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (isRefresh) {
                    adapter.refreshDatas(beanList);
                } else {
                    adapter.addDatas(beanList);
                }
                adapter.notifyDataSetChanged();
                // With pageSize 20, a reply of 7 rows disables load-more, while 20 rows keeps it
                // on. If exactly 20 rows remained, the next load-more returns 0 rows and disables
                // it then.
                if (beanList.size() < pageSize) {
                    refreshLayout.setNoMoreData(true);
                }
                // Advances even after a short page, but load-more is already disabled in that
                // case.
                pageNum++;
            }

            @Override
            public void fail(String msg) {
                // On failure pageNum is unchanged, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }



    public static Intent newIntent(Context context) {
        Intent it = new Intent(context, RechargeRecordActivity.class);
        return it;
    }
}
