/*
 * Wallet screen: it shows the account balance and the saved payment cards, with any card of the
 * Constants2.PAY_TYPE type split out into its own card view, and it has buttons to add a card, top
 * up and go back. initWidget builds a WalletController and the card list. initData asks the
 * controller for the balance and the cards, and their callbacks fill the views and end the
 * pull-to-refresh spinner. Pulling down repeats that load, and after the add-card or top-up
 * screens, onActivityResult and onRestart reload the cards through the dbsBackNeedRefresh flag.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.ActiveCardAdapter;
import zenvoza.cloudpick.adapter.ActiveCouponAdapter;
import zenvoza.cloudpick.adapter.CardListAdapter;
import zenvoza.cloudpick.adapter.WalletOrderAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.WalletController;
import zenvoza.cloudpick.model.BalanceBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.Tools;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv_card)
    RecyclerView rvCard;
    @BindView(R.id.rv_active_coupon)
    RecyclerView rvActiveCoupon;
    @BindView(R.id.tv_active_rewards)
    TextView tvActiveRewards;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.rv_active_card)
    RecyclerView rvActiveCard;
    @BindView(R.id.rv_orders)
    RecyclerView rvOrders;
    @BindView(R.id.mCardView)
    CardView mCardView;
    @BindView(R.id.layout_add_card)
    LinearLayout layout_add_card;


    @BindString(R.string.pay_name_adyen)
    String payNameAdyen;

    @BindString(R.string.pay_name_grabpay)
    String payNameGrabPay;

    private ActiveCouponAdapter couponAdapter;
    private ActiveCardAdapter cardAdapter;
    private WalletOrderAdapter orderAdapter;
    /**
     * Last balance string from queryBalance, passed on to WalletDetailActivity; it stays "0" until
     * the first reply and becomes "0.00" after a failed query.
     */
    private String cash = "0";
    private int pageNum = 1;
    /**
     * Built in initWidget; getCards needs it, so nothing may load before initWidget has run.
     */
    WalletController controller;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    private CardListAdapter cardListAdapter;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onActivityResult when the add-payment screen returns result code 1, and on opening
        // Top up. Cards and balance reload once on coming back, and then the flag is cleared.
        if (dbsBackNeedRefresh) {
            getCards(true);
            dbsBackNeedRefresh = false;
        }
    }

    /**
     * One handler for the four click targets, dispatched by view ID; iv_back's ID comes from
     * com.cloudpick.zenvoza.sg.R, the others from zenvoza.cloudpick.R.
     */
    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.layout_add_card, R.id.mCardView, R.id.tv_top_up})
    void OnClick(View view) {
        switch (view.getId()) {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;
            case R.id.layout_add_card:
                // Request code 100 is not checked in onActivityResult, which reacts to the result
                // code alone.
                startActivityForResult(AddPaymentActivity.newIntent(mActivity, false), 100);
                break;
            case R.id.mCardView:
                // Opens the details of the card split out by onGetCards, along with the current
                // balance string.
                WalletDetailActivity.Companion.newIntent(mActivity, GRAB_PAY_CardBean, cash);
                break;
            case R.id.tv_top_up:
                dbsBackNeedRefresh = true;
                startActivity(RechargeCenterActivity.newIntent(mActivity));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new WalletController(this);
        initRv();
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(refreshLayout -> {
            // A pull resets the split-out card flag, the page number and the no-more-data state
            // before reloading everything.
            isVisibGrabpay = false;
            pageNum = 1;
            refresh.setNoMoreData(false);
            initData();
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LoadOrder();
            }
        });
    }


    /**
     * Sets up the card list as a vertical list; tapping a row opens that card's details with the
     * current balance.
     */
    private void initRv() {
        cardListAdapter = new CardListAdapter();
        cardListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // position indexes the adapter's current data, which is the list onGetCards set,
                // without the split-out card.
                ThirdTypeSignInfo item = cardListAdapter.getData().get(position);
                WalletDetailActivity.Companion.newIntent(mActivity, item, cash);

            }
        });
        rvCard.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvCard.setAdapter(cardListAdapter);
    }

    /**
     * Requests balance and cards with isRefresh true, then asks for orders; the pull-to-refresh
     * listener calls it again.
     */
    @Override
    protected void initData() {
        super.initData();
        getCards(true);
        LoadOrder();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts two separate controller requests, balance and cards, each with its own callbacks;
     * only the card callbacks end the refresh spinner.
     */
    private void getCards(boolean isRefresh) {
        controller.queryBalance(new WalletController.BalanceBeanAction() {
            @Override
            public void ok(BalanceBean bean) {
                cash = bean.getBalance();
                tv_amount.setVisibility(View.VISIBLE);
                // The balance string is parsed as a number and divided by 100 to two decimals,
                // e.g. "1234" becomes 12.34 after the yuan string.
                tv_amount.setText(getResources().getString(R.string.yuan) + String.format("%.2f", ((float) Float.parseFloat(cash) * 1.0 / 100.0)));
            }

            @Override
            public void fail() {
                // On failure the amount view shows "0.00" after the yuan string, with no division.
                cash = "0.00";
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText(getResources().getString(R.string.yuan) + cash);
            }
        });
        controller.getCard(isRefresh, new WalletController.GetCardsAction() {
            @Override
            public void ok(ArrayList<ThirdTypeSignInfo> list, String payNameAdyen) {
                // finishRefresh runs on success and on failure, so the spinner comes down after
                // every card request.
                refresh.finishRefresh();
                onGetCards(list);
            }

            @Override
            public void fail(String message) {
                refresh.finishRefresh();
                Tools.ToastMessage(mActivity, message);
            }
        });
    }

    boolean isVisibGrabpay = false;
    boolean isVisibSutd_adyen = false;

    /**
     * Card of the Constants2.PAY_TYPE type taken out of the list by onGetCards; clicking mCardView
     * opens it. It stays null until such a card arrives.
     */
    ThirdTypeSignInfo GRAB_PAY_CardBean;

    /**
     * Moves any card whose payType1 equals Constants2.PAY_TYPE's code, ignoring case, out of data
     * into GRAB_PAY_CardBean, shows or hides mCardView to match, and gives the remaining list to
     * the adapter. The passed list itself is changed.
     */
    public void onGetCards(ArrayList<ThirdTypeSignInfo> data) {
        isVisibGrabpay = false;
        for (int i = 0; i < data.size(); i++) {
            ThirdTypeSignInfo item = data.get(i);
            if (Constants2.PAY_TYPE.getCode().equalsIgnoreCase(item.getPayType1())) {
                GRAB_PAY_CardBean = item;
                isVisibGrabpay = true;
                data.remove(i);
            }
        }
        mCardView.setVisibility(isVisibGrabpay ? View.VISIBLE : View.GONE);
        cardListAdapter.setNewData(data);
    }

    private void LoadOrder() {
    }

    boolean dbsBackNeedRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads the cards at once. RESULT_FIRST_USER defers the reload to onRestart.
        if (resultCode == RESULT_OK) {
            getCards(true);
        } else if (resultCode == RESULT_FIRST_USER) {
            dbsBackNeedRefresh = true;
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, WalletActivity.class);
    }

}
