/*
 * Shows the store list in a vertical RecyclerView and opens StoresDetailActivity for the tapped
 * store. initWidget creates the controller and an adapter over an empty list. initData then asks
 * the controller for shops and replaces the adapter's rows with the result, so it depends on both
 * objects already existing.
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
import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.lwkandroid.rcvadapter.listener.RcvItemViewClickListener;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.StoresListAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.ShopListController;
import zenvoza.cloudpick.controller.StoresListController;
import zenvoza.cloudpick.model.StoreInfo;

public class StoresListActivity extends BaseActivity {

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  private StoresListController controller;
  private StoresListAdapter adapter;

  @Override protected void initStatusBar() {
    super.initStatusBar();
    // Passes 0 as the alpha and null as the view to offset.
    StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_stores_list;
  }

  /**
   * Bound to iv_back; this View overload calls the no-argument Activity.finish, not itself.
   */
  @OnClick(com.cloudpick.zenvoza.sg.R.id.iv_back)
  void finish(View view){
    finish();
  }

  @Override protected void initWidget() {
    super.initWidget();
    controller = new StoresListController(mActivity);
    // The adapter starts empty, so the list shows no rows until the shop request succeeds.
    adapter = new StoresListAdapter(mActivity, new ArrayList<StoreInfo.Info>());
    adapter.setOnItemClickListener(new RcvItemViewClickListener<StoreInfo.Info>() {
      @Override public void onItemViewClicked(RcvHolder holder, StoreInfo.Info data, int pos) {
        Intent intent = StoresDetailActivity.newIntent(mActivity, data);
        startActivity(intent);
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
  }

  @Override protected void initData() {
    super.initData();

    controller.getShops(new ShopListController.ShopAction() {
      @Override public void ok(ArrayList<StoreInfo.Info> infolist) {
        adapter.refreshDatas(infolist);
      }

      // A failed request leaves the list as it was, with no message shown.
      @Override public void fail() {}
    });
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, StoresListActivity.class);
  }
}
