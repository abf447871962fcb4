/*
 * Lists the user's feedback entries in a pull-to-refresh list and opens FeedbackDetailActivity for
 * a tapped entry or CreateFeedbackActivity for a new one. initWidget creates the controller,
 * connects pull-to-refresh to getFeedbackList(false), starts the first load and builds the
 * adapter. Every load replaces the whole list. onNewIntent starts a refresh through the same
 * listener.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.NewFeedbackListAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.FeedbackListController;
import zenvoza.cloudpick.model.FeedbackListBean;

public class FeedbackListActivity extends BaseActivity {
    FeedbackListController controller;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    private NewFeedbackListAdapter adapter;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick(com.cloudpick.zenvoza.sg.R.id.iv_back)
    void gonBack(View v) {
        finish();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new FeedbackListController(getActivity());
        // Load-more is off, so only full refreshes with more set to false ever run.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(refreshLayout -> getFeedbackList(false));


        getFeedbackList(false);

        initRv();

    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NewFeedbackListAdapter(mActivity, new ArrayList());
        // A status equal to "D" opens the detail as closed, with the reply bar hidden. Any other
        // status, including null, opens it as open. The from value makes back and evaluation
        // return here.
        adapter.setOnItemClickListener((holder, item, pos) -> {
            FeedbackListBean.FeedbackBean feedbackBean = (FeedbackListBean.FeedbackBean) adapter.getDatas().get(pos);
            final String id = feedbackBean.getFeedbackId();
            String desc = feedbackBean.getFeedbackDesc();
            startActivity(FeedbackDetailActivity.newIntent(FeedbackDetailActivity.FROM_FEEDBACK_LIST, getActivity(),
                    id, desc, feedbackBean.getGmtCreate(),
                    "D".equals(feedbackBean.getFeedbackStatus())));

        });
        rv.setAdapter(adapter);
    }

    /**
     * 获取反馈列表
     *
     * @param more 是否是加载更多
     */
    public void getFeedbackList(boolean more) {
        // Both callbacks stop the refresh indicator. Only success replaces the adapter's data.
        controller.getFeedbackList(more, new FeedbackListController.FeedbackListAction() {
            @Override
            public void ok(FeedbackListBean data) {
                refresh.finishRefresh();
                adapter.refreshDatas(data.getFeedbackList());
            }

            @Override
            public void fail() {
                refresh.finishRefresh();
            }
        });
    }

    @OnClick(R.id.tvCreateFeedback)
    void createFeedback(View v) {
        startActivity(CreateFeedbackActivity.newIntent(getActivity()));
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackListActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // autoRefresh shows the indicator and fires the refresh listener, so returning to this
        // screen reloads the list.
        refresh.autoRefresh();
    }
}
