/*
 * Lists point flows within a date range as a paged, pull-to-refresh list. Two text views hold the
 * start and end days, which default to the first of the current month and today; tapping either
 * one opens a picker and reloads from page 1. loadDate turns the two days into a full-day time
 * range, asks the controller for one page, and replaces or appends the adapter's data, moving
 * pageNum forward only on success.
 */
package zenvoza.cloudpick.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.IntegralRecordAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.integral.IntegralRecordController;
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.utils.Tools;

/**
 * 积分记录页面
 */
public class IntegralRecordActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The displayed text is also the query value, because loadDate reads it back as a yyyy-MM-dd
     * day.
     */
    @BindView(R.id.tvStartTime)
    TextView mStartTime;

    @BindView(R.id.tvEndTime)
    TextView mEndTime;

    /**
     * Next page for a load-more; any refresh resets it, including one caused by a date change.
     */
    private int pageNum = 1;
    /**
     * Also the end-of-data threshold: a page with fewer rows disables load-more.
     */
    private int pageSize = 20;

    private IntegralRecordController controller = null;
    private List<IntegralFlowBean> flows = null;
    private IntegralRecordAdapter adapter = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, IntegralRecordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_record;
    }

    @OnClick(R.id.tv_back)
    void back(View view) {
        finish();
    }

    @OnClick({R.id.tvStartTime, R.id.tvEndTime})
    void selectStartTime(View view) {

        boolean isStart;
        // Any view other than the start field is treated as the end field; only these two ids are
        // bound to this handler.
        if (view.getId() == R.id.tvStartTime)
            isStart = true;
        else
            isStart = false;

        // After a date is picked, the list reloads from page 1 with the dialog shown, because the
        // pages already loaded belong to the previous range.
        showTimePicker((isStart ? mStartTime : mEndTime), true, true, true, false, false, false, v -> {
            loadDate(true, true);
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        controller = new IntegralRecordController(mActivity);
        flows = new ArrayList<>();

        // Both defaults come from the current time, so on day 17 of a month the range runs from
        // day 01 to day 17 of that month.
        mStartTime.setText(getStartTime(new Date()));
        mEndTime.setText(getEndTime(new Date()));

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new IntegralRecordAdapter(mActivity, flows);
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

        // A refresh asks for page 1 and clears no-more-data so paging can resume.
        final int page = isRefresh ? 1 : pageNum;
        if (isRefresh) {
            refreshLayout.setNoMoreData(false);
        }

        // The start takes the first second and the end the last second of their days, so both
        // chosen days are included in full.
        String startTime = mStartTime.getText().toString() + " 00:00:00";
        String endTime = mEndTime.getText().toString() + " 23:59:59";

        controller.getIntegralRecord(isShowDialog, startTime, endTime, page, pageSize, new IntegralRecordController.IntegralRecordAction() {
            @Override
            public void ok(List<IntegralFlowBean> _flows) {

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (isRefresh) {
                    adapter.refreshDatas(_flows);
                } else {
                    adapter.addDatas(_flows);
                }

                adapter.notifyDataSetChanged();

                // With pageSize 20, a 12-row page ends paging, while a full 20-row page allows
                // another request.
                if (_flows.size() < pageSize)
                    refreshLayout.setNoMoreData(true);

                pageNum = page + 1;
            }

            @Override
            public void fail(String msg) {
                // Failure leaves pageNum unchanged, so load-more retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                Tools.ToastMessage(mActivity, msg);
            }
        });
    }

    // first day of the month of the given date
    private String getStartTime(Date date) {
        // Formatting only the year and month and then appending "-01" gives the first day in the
        // same yyyy-MM-dd form the end field uses; the device's default time zone decides which
        // month that is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        String ret = sdf.format(date) + "-01";

        return ret;
    }

    private String getEndTime(Date date) {
        // Produces the day form that loadDate expects when it appends the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String ret = sdf.format(date);

        return ret;
    }
}
