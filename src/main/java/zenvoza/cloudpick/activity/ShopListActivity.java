/*
 * Shows a vertical list of stores. When the widgets are set up, it binds the views, sets a toolbar
 * title with a back option, and creates a ShopListController and a CommonRecyclerViewAdapter that
 * uses the item_shop row layout. It then asks the controller for the stores. When the controller
 * answers ok, the list is handed to the adapter, which calls renderItem to fill each row and the
 * click callback with a row's position.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.CommonRecyclerViewAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.ShopListController;
import zenvoza.cloudpick.model.StoreInfo;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class ShopListActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.tb_main)
    Toolbar mTbMain;


    ShopListController mShopListController;
    /**
     * Already assigned in initWidget before getStores runs, so it is set by the time the ok
     * callback arrives.
     */
    private CommonRecyclerViewAdapter<StoreInfo.Info> adapter;
    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 8888;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_list;
    }

    @Override
    protected void initWidget() {
        ButterKnife.bind(this);
        initCommonToolbar(R.string.title_store_address, true);
        mShopListController = new ShopListController(this);

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The first lambda receives the clicked row's position. The second receives a row's data
        // item and its view to fill in.
        adapter = new CommonRecyclerViewAdapter<>(this, R.layout.item_shop, (view, position) -> {
            toStoreDetail(position);
        }, (d, view) -> {
            renderItem(d, view);
        });
        mRv.setAdapter(adapter);
        getStores();

    }

    private void renderItem(StoreInfo.Info info, View view) {
        TextView tv_address = view.findViewById(R.id.tvDesc);
        tv_address.setText(info.getAddress());
        TextView tv_name = view.findViewById(R.id.tvName);
        tv_name.setText(info.getName());
        ImageView iv_icon = view.findViewById(R.id.ivIcon);
        // A null or empty URL skips the image load, and the icon is left unchanged.
        if (!TextUtils.isEmpty(info.getImageUrl()))
            ImageLoaderWrapper.displayImage(this, iv_icon, info.getImageUrl());

    }

    private void getStores() {
        mShopListController.getShops(new ShopListController.ShopAction() {
            @Override
            public void ok(ArrayList<StoreInfo.Info> infos) {
                adapter.setDataSource(infos);
            }

            @Override
            public void fail() {
            }
        });
    }

    private void toStoreDetail(int position) {
    }

    /**
     * The intent carries no extras, since the list is loaded from the controller and not passed
     * in.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ShopListActivity.class);
    }

}
