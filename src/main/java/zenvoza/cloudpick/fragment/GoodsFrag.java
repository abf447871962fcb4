/*
 * Shows the goods of a chosen store in two linked lists: product types in one and the goods of the
 * selected type in the other. Loading cascades: lazyLoadData fetches stores into the spinner and
 * loads the first one, onStoreChange fetches that store's types and simulates a click on the first
 * type, and the type click handler fetches that type's goods. Each step ends the pull-to-refresh
 * animation when it fails or has nothing further to load, and pull-to-refresh restarts the whole
 * chain from the stores.
 */
package zenvoza.cloudpick.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.GoodsFragGoodsAdapter;
import zenvoza.cloudpick.adapter.GoodsFragTypesAdapter;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.GoodsListController;
import zenvoza.cloudpick.model.GoodsListBean;
import zenvoza.cloudpick.model.GoodsTypeBean;
import zenvoza.cloudpick.model.StoreBean;
import zenvoza.cloudpick.widget.spinner.MaterialSpinner;
import zenvoza.cloudpick.widget.spinner.MaterialSpinnerAdapter;

public class GoodsFrag extends BaseFragment {

    @BindView(R.id.spinnerStores)
    MaterialSpinner spinnerStores;
    @BindView(R.id.rvTypes)
    RecyclerView rvTypes;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    GoodsListController controller;
    GoodsFragTypesAdapter typesAdapter;
    GoodsFragGoodsAdapter goodsAdapter;

    @Override
    protected void initWidget() {

        rvTypes.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        rvGoods.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        controller = new GoodsListController(hostActivity);
        typesAdapter = new GoodsFragTypesAdapter(R.layout.item_types_goods_frag);
        // Serves real taps and the programmatic call from onStoreChange, which passes a null view,
        // so only the position is used. The highlight moves only after the goods load succeeds, so
        // a failed load keeps the previous selection.
        typesAdapter.setOnItemClickListener((adapter1, view, i) -> {
            GoodsTypeBean.TypeListBean item = (GoodsTypeBean.TypeListBean) adapter1.getData().get(i);
            // The store id is read from the spinner's current selection at click time.
            controller.getGoodsList(getStoreId(), item, new GoodsListController.GoodsListAction() {
                @Override
                public void ok(GoodsListBean bean) {
                    refresh.finishRefresh();
                    typesAdapter.setSelectedPos(i);
                    goodsAdapter.setNewData(bean.getGoodsList());
                }

                @Override
                public void fail() {
                    refresh.finishRefresh();
                }
            });
        });
        rvTypes.setAdapter(typesAdapter);

        // Starts with no data; goods arrive later through setNewData.
        goodsAdapter = new GoodsFragGoodsAdapter(R.layout.item_goods, R.layout.item_goods_title, null);
        rvGoods.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        rvGoods.setAdapter(goodsAdapter);

        // An empty adapter gives the spinner something to show before the stores arrive.
        spinnerStores.setAdapter(new MaterialSpinnerAdapter<>(hostActivity, new ArrayList()));
        // Picking a store reloads its types and then the goods of its first type.
        spinnerStores.setOnItemSelectedListener((view, position, id, item) -> {
            onStoreChange(position);
        });

        refresh.setEnableLoadMore(false);
        // A refresh reloads the stores from scratch and then loads the first store again.
        refresh.setOnRefreshListener(refreshLayout -> {
            lazyLoadData();
        });
    }

    private void onStoreChange(int selectedIndex) {
        Log.e("tag", "");
        // Nothing is requested when the spinner has no item list.
        List items = spinnerStores.getItems();
        if (items != null) {
            StoreBean.GsdStoreListBean store = (StoreBean.GsdStoreListBean) items.get(selectedIndex);
            String storeId = store.getStoreId();
            controller.getGoodsTypes(storeId, new GoodsListController.GoodsTypeAction() {
                @Override
                public void ok(GoodsTypeBean bean) {
                    typesAdapter.setNewData(bean.getTypeList());
                    // With at least one type, the first is selected and its goods requested
                    // through the click listener; that request is what ends the refresh. With no
                    // types the refresh ends here.
                    if (bean.getTypeList() != null && bean.getTypeList().size() > 0) {
                        typesAdapter.setSelectedPos(0);
                        typesAdapter.getOnItemClickListener().onItemClick(typesAdapter, null, 0);
                    } else {
                        refresh.finishRefresh();
                    }
                }

                @Override
                public void fail() {
                    refresh.finishRefresh();
                }
            });
        }
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        controller.getStores(new GoodsListController.StoreAction() {
            @Override
            public void ok(StoreBean bean) {
                // A null bean or an empty store list stops the chain here and only ends the
                // refresh.
                if (bean == null || bean.getGsdStoreList().size() <= 0) {
                    refresh.finishRefresh();
                    return;
                }
                // The spinner's items are replaced, and onStoreChange(0) loads the first store
                // directly instead of waiting for a selection event.
                spinnerStores.setAdapter(new MaterialSpinnerAdapter<>(hostActivity, bean.getGsdStoreList()));
                onStoreChange(0);
            }

            @Override
            public void fail() {
                refresh.finishRefresh();
            }
        });
    }

    /**
     * The arguments are an empty Bundle.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        GoodsFrag fragment = new GoodsFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setMode() {
        // Light status bar text; initStatusBar applies the same setting again after the base
        // class's own setup.
        setDarkMode(false);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        setDarkMode(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_goods;
    }

    /**
     * Returns the selected store's id, or an empty string when the spinner has no items or its
     * index is past the end. Example: with 3 stores, index 2 returns the third store's id and
     * index 3 returns "".
     */
    public String getStoreId() {
        int selectedIndex = spinnerStores.getSelectedIndex();
        List items = spinnerStores.getItems();
        if(items != null && (selectedIndex <= items.size()-1)){
            return ((StoreBean.GsdStoreListBean)items.get(selectedIndex)).getStoreId();
        }else{
            return "";
        }
    }
}
