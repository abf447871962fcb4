/*
 * Shows preferential goods in a two-column grid with a back button. initWidget builds the
 * controller and an adapter over an empty list. initData requests the goods from the controller,
 * then either replaces the adapter's rows with them or shows the failure message as a toast, so it
 * needs initWidget to have run first.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.TrendingAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.TrendingController;
import zenvoza.cloudpick.model.PreferentialBean;
import zenvoza.cloudpick.utils.Tools;

public class TrendingActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Starts null and is set in initWidget; initData's callback uses it.
     */
    private TrendingAdapter adapter = null;
    private TrendingController controller;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trending;
    }

    @OnClick(com.cloudpick.zenvoza.sg.R.id.iv_back)
    void OnClick(View view) {
        // iv_back is the only view bound to this handler, so the id check always passes when it is
        // reached through that binding.
        if (view.getId() == com.cloudpick.zenvoza.sg.R.id.iv_back) finish();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new TrendingController(mActivity);
        adapter = new TrendingAdapter(mActivity, new ArrayList<PreferentialBean>());
        // Span count 2 gives two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        controller.getPreferentialGoods(new TrendingController.PreferentialAction() {
            @Override
            public void ok(ArrayList<PreferentialBean> goods) {
                adapter.refreshDatas(goods);
            }

            @Override
            public void fail(String msg) {
                // The message comes from the controller and is shown as is.
                Tools.ToastMessage(mActivity, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TrendingActivity.class);
    }

}
