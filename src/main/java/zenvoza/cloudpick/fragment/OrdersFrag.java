/*
 * Shows the user's orders in a paged, pull-to-refresh list and lets unpaid orders be paid from
 * that list. Pages load through OrderListController, and pageNum is the shared paging cursor.
 * Pull-to-refresh, EvenOrderList events, local broadcasts and finished payments all reset it to 0
 * and reload. A page that contains take-out orders first has their status overwritten by a second
 * query, and only then reaches the adapter. Payment uses the card list that WalletController
 * fetches on init and each time the fragment becomes visible. Nets payments go through
 * NetsSDKTools, which is initialized first when needed, then a fund check whose response is posted
 * to PayController.
 */
package zenvoza.cloudpick.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.lwkandroid.rcvadapter.listener.RcvItemViewClickListener;
import com.quamera.nofsdk.request.StatusCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zxy.zxydialog.BottomSheetDialogUtils;
import com.zxy.zxydialog.TToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.OrderDetailActivity;
import zenvoza.cloudpick.adapter.CardBIndListAdapter;
import zenvoza.cloudpick.adapter.OrderAdapter;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.controller.OrderListController;
import zenvoza.cloudpick.controller.PayController;
import zenvoza.cloudpick.controller.WalletController;
import zenvoza.cloudpick.events.EvenOrderList;
import zenvoza.cloudpick.model.CheckFundAvailBean;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.OrderTakeOutStatusBean;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.nof.NetsSDKTools;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.SpUtils;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.eventbus.Event;
import zenvoza.cloudpick.utils.language.CommSharedUtil;

public class OrdersFrag extends BaseFragment {
    private static final String TAG = "CloudPick";

	/**
	 * Action that NeedRefreshOrdersReceiver is registered for through LocalBroadcastManager; a
	 * local broadcast carrying it reloads the list from the first page.
	 */
	public static final String ACTION_NEED_REFRESH="com.cloudpick.zenvoza.refreshorders";
    @BindView(R.id.rv_order_list)
    RecyclerView rv_order_list ;

	@BindView(R.id.layout_items)
	SmartRefreshLayout pullToRefreshLayout;

    private OrderListController controller = null;
    private OrderAdapter adapter = null;
    /**
     * Zero-based index of the next page to request. It is reset to 0 for a full reload and
     * advanced by one after a page is shown while the adapter still holds fewer orders than the
     * server's total.
     */
    private int pageNum = 0;

    private ArrayList<Order> orders;
	/**
	 * Pay type code used by the picker's Pay button. Selecting a row in popPay sets it, and
	 * getCardList sets it from the default card when there is more than one card.
	 */
	String payType="";
    private CardBIndListAdapter cardBIndListAdapter;
	private PayController payControlle;
	private WalletController walletController;

	/**
	 * Cards from the last successful getCardList, replaced as a whole on each success. Its size
	 * decides whether tapping pay on an unpaid order shows a toast, pays at once or opens the
	 * picker. It starts empty, so a tap before the first fetch returns shows the no-payment-method
	 * toast.
	 */
	private ArrayList<ThirdTypeSignInfo> cardList =  new ArrayList<>();

	/**
	 * Created with the fragment, registered once in initWidget and unregistered in onDestroy. Any
	 * broadcast reloads from the first page without a loading indicator.
	 */
	private  NeedRefreshOrdersReceiver mReceiver= new NeedRefreshOrdersReceiver();

	private class NeedRefreshOrdersReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			pageNum = 0;
			// Cleared so load-more works again after an earlier last page switched it off.
			pullToRefreshLayout.setNoMoreData(false);
			refreshOrders(false);
		}
	}

    @Override
    protected void initWidget() {
		// Paired with the unregister in onDestroy; handleEvent is delivered on the main thread.
		EventBus.getDefault().register(this);
		cardBIndListAdapter= new CardBIndListAdapter();
        payControlle=new PayController(hostActivity);
        walletController=new WalletController(hostActivity) ;
        controller = new OrderListController(hostActivity);
        orders = new ArrayList<Order>();
        // initComponent sends the first page request at once, so the controllers and the orders
        // list have to exist before it runs.
        initComponent();

        registerBroadcast ();
        getCardList();
    }

    private void initComponent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order_list.setLayoutManager(layoutManager);
        adapter = new OrderAdapter(hostActivity, orders);
        adapter.setListener(new OrderAdapter.OnClickListener() {
			@Override
			public void onClick(Order order) {
				if (order.unPaid()) {
					// No card means a toast, one card pays with that card's pay type, and more
					// than one card opens the picker.
					if(cardList.size() == 0){
						TToast.show(hostActivity.getResources().getString(
								R.string.no_alternative_payment_method));
					}else if(cardList.size() ==1){
						toPay(cardList.get(0).getPayType1(), order);

					}else {
						popPay(order);
					}
				}
			}
		});
        adapter.setOnItemClickListener(new RcvItemViewClickListener<Order>() {
            @Override
            public void onItemViewClicked(RcvHolder holder, Order t, int position) {
                // Opens the detail screen for any order, paid or not, keyed by its order id.
                Intent intent = OrderDetailActivity.newIntent(hostActivity, t.getOrderId()) ;
                startActivity(intent);
            }
        });
        adapter.setEmptyView(R.layout.empty_view);
        rv_order_list.setAdapter(adapter);

        pullToRefreshLayout.setEnableLoadMore(true);
        pullToRefreshLayout.setOnRefreshListener(refreshlayout -> {
			pageNum = 0;
			pullToRefreshLayout.setNoMoreData(false);
			refreshOrders(false);
		});
        // Load-more requests the current pageNum, which the previous success has already moved
        // past the last loaded page.
        pullToRefreshLayout.setOnLoadMoreListener(refreshlayout -> refreshOrders(false));
        // Lets load-more trigger even when the loaded rows don't fill the screen.
        pullToRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Only this first load and the reload after a payment show the loading indicator; other
        // reloads pass false.
        refreshOrders(true);
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(Event event) {
		// Only EvenOrderList triggers a reload; other Event subclasses are ignored.
		if (event instanceof EvenOrderList) {
			pageNum = 0;
			pullToRefreshLayout.setNoMoreData(false);
			refreshOrders(false);
		}
	}

	/**
	 * Requests page pageNum. A page holding take-out orders is passed through queryTakeOutStatus
	 * before display. Otherwise, page 0 replaces the adapter data and later pages are appended.
	 * Example: totalCount 25 and 10 orders on page 0 leaves the adapter holding 10 < 25, so
	 * pageNum becomes 1; once the adapter reaches 25, no-more-data is set and pageNum stays put.
	 */
	private void refreshOrders(boolean showLoading) {
		controller.getOrders(showLoading,pageNum, new OrderListController.OrderAction() {
			@Override
			public void ok(List<Order> beans, int totalCount) {
				// Both indicators are finished whichever gesture started the request, so neither
				// keeps spinning.
				pullToRefreshLayout.finishLoadMore();
				pullToRefreshLayout.finishRefresh();

                ArrayList<String> orderIds=new ArrayList<>() ;
				// An exception while scanning is caught and leaves orderIds with the ids gathered
				// before it.
				try {
                    for (Order order : beans) {
                        if(order.isTackOut()){
                           orderIds.add(order.getOrderId()) ;
                        }
                    }
                }catch (Exception e){

                }

                if(orderIds.size()>0){
                    queryTakeOutStatus(beans ,orderIds ,totalCount ) ;
                }else {
                    if (pageNum == 0) {
                        adapter.refreshDatas(beans);
                    } else {
                        adapter.addDatas(beans);
                    }
                    // Compares the adapter's total after this page, not the page size, with the
                    // server's count.
                    if (adapter.getDataSize() < totalCount) {
                        pageNum++;
                    } else {
                        pullToRefreshLayout.setNoMoreData(true);
                    }
                }
			}

            @Override
            public void fail(String info) {
				pullToRefreshLayout.finishLoadMore();
				pullToRefreshLayout.finishRefresh();
                Tools.ToastMessage(hostActivity, info);
            }
        });
    }

    /**
     * Asks for the current status of the take-out orders and copies each returned status and
     * description onto the order in beans whose id equals its outOrderId. The refresh indicators
     * were already finished by the caller. Paging follows the same rules as refreshOrders on
     * success and on failure, so the page is always shown. On failure it shows the statuses from
     * the order list.
     */
    private void queryTakeOutStatus(List<Order> beans  , ArrayList<String> orderIds ,int totalCount ){
        controller.queryTakeOutStatus(orderIds, new OrderListController.OrderTakeOutStatusBeanAction() {
            @Override
            public void ok(OrderTakeOutStatusBean bean ) {
                List<OrderTakeOutStatusBean.Order> list=bean.getOrderList() ;

                // Each returned entry is compared with every order on the page. An entry with no
                // match changes nothing, and if two entries match one order, the later one wins.
                for(int i=0 ;i<list.size(); i++){
                    for(int j=0 ;j<beans.size() ;j++){
                        if(list.get(i).getOutOrderId().equals(beans.get(j).getOrderId())){
                            beans.get(j).setOrderStatus(list.get(i).getOrderStatus());
                            beans.get(j).setStatusDesc(list.get(i).getStatusDesc());
                        }
                    }
                }

                if (pageNum == 0) {
                    adapter.refreshDatas(beans);
                } else {
                    adapter.addDatas(beans);
                }
                if (adapter.getDataSize() < totalCount) {
                    pageNum++;
                } else {
                    pullToRefreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void fail() {
                if (pageNum == 0) {
                    adapter.refreshDatas(beans);
                } else {
                    adapter.addDatas(beans);
                }

                if (adapter.getDataSize() < totalCount) {
                    pageNum++;
                } else {
                    pullToRefreshLayout.setNoMoreData(true);
                }

            }
        }) ;
    }


    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orders;
    }

	@Override
	protected void onVisible() {
		super.onVisible();
		// Re-fetches the cards each time the fragment becomes visible, so the next pay tap uses
		// the latest list.
		getCardList();
	}

	/**
	 * Opens a half-height bottom sheet that lists cardList and shows the order's amount. Tapping a
	 * row makes it the only default and stores its pay type in payType. Pay then dismisses the
	 * sheet and calls toPay with that value.
	 */
	private void popPay(Order order) {
		BottomSheetDialogUtils build = BottomSheetDialogUtils.Companion.build(hostActivity)
				.setView(R.layout.dialog_bottom)
				.setMinHeightValue(0.5f)
				.show();
		View layoutView = build.getLayoutView();
		// This id is resolved from com.cloudpick.zenvoza.sg.R, not from this module's R.
		RecyclerView recyclerView = layoutView.findViewById(com.cloudpick.zenvoza.sg.R.id.mRecyclerView);
		TextView tvAmount = layoutView.findViewById(R.id.tvAmount);
		TextView tvPay = layoutView.findViewById(R.id.tvPay);
		recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
		recyclerView.setAdapter(cardBIndListAdapter);
		cardBIndListAdapter.setNewData(cardList);
		tvAmount.setText(order.getDiscountPrice(false));
		cardBIndListAdapter.setOnItemClickListener((adapter, view, position) -> {
			// All flags are cleared first, so exactly one row is marked default after the tap.
			for(int i= 0;i<cardList.size();i++){
				cardList.get(i).setDefaultPayType(false);
			}
			cardList.get(position).setDefaultPayType(true);
			payType=cardList.get(position).getPayType1();
			// Setting the same list again redraws the rows with the new default mark.
			cardBIndListAdapter.setNewData(cardList);
		});

		tvPay.setOnClickListener(view -> {
			build.getBottomSheetDialog().dismiss();
			toPay(payType, order);
		});
	}

    /**
     * The code equal to Constants2.PAY_TYPE_NETS goes to netsPay, or to initNETS first when
     * isNofService is false; any other code goes to payMent. payCode must not be null, because
     * equals is called on it.
     */
    private void toPay(String payCode, Order order) {
        if (payCode.equals(Constants2.PAY_TYPE_NETS.getCode())) {
			if (NetsSDKTools.isNofService()) {
				netsPay(order);
			}else {
				initNETS(order);
			}
        } else {
            payMent(payCode, order);
        }
    }

	private void selectPayType(Order order) {
	}

	/**
	 * Asks PayController.isNeedCFA for a uuid. The payment is refused only when the uuid is
	 * non-empty, differs from the uuid stored in "sp_zenvoza_data", and isBindNets is false. In
	 * that case the card is unsigned and the flag is cleared in the unsign callback. Every other
	 * case starts sendCFANETSA with isNeedPin true and no response code or txn data. The loading
	 * shown here is hidden only on the refusal branch.
	 */
	private void netsPay(Order order) {
		hostActivity.showLoading();
		payControlle.isNeedCFA((flag, amount, uuid) -> {
			boolean isBindNets = CommSharedUtil.getInstance(hostActivity).getBoolean("isBindNets", false);
			if (!uuid.equals(SpUtils.getString("sp_zenvoza_data", "uuid", "")) && !uuid.equals("") && !isBindNets) {
				TToast.show(getResources().getString(R.string.message_pay_fail));
				hostActivity.hideLoading();
				payControlle.unSignNetsCard(() -> {
					CommSharedUtil.getInstance(hostActivity).putBoolean("isBindNets", false);
					return null;
				});

			} else {

				sendCFANETSA(true, null, null, order);

			}
			return null;
		});
	}

	private void initNETS(Order order) {
		NetsSDKTools.initialize(getActivity(), new StatusCallback<String, String>() {
			@Override
			public void success(String s) {
				Log.e("zxy", "success:" + s);
				// Retries the payment once the SDK is ready. Failure shows the payment failure toast.
				netsPay(order);
			}

			@Override
			public void failure(String s) {
				Log.e("zxy", "failure:" + s);
				TToast.show(getResources().getString(R.string.message_pay_fail));
			}
		});
	}
   /**
    * Pays with any non-Nets type; its completion callback reloads from page one with the loading
    * indicator.
    */
   public void   payMent(String payType ,Order order){
	   payControlle.payMent(order.getOrderId(), payType, () -> {
		   pageNum = 0;
		   pullToRefreshLayout.setNoMoreData(false);
		   refreshOrders(true) ;
		   return null ;
	   }) ;
   }
	/**
	 * Fetches the cards without a loading indicator and replaces cardList. With more than one
	 * card, payType comes from a flagged default; if none is flagged, the first card becomes the
	 * default. With one card, payType is left alone, because the pay tap uses that card directly.
	 * On failure the previous list is kept.
	 */
	private void getCardList() {

		walletController.getCard(false,   new WalletController.GetCardsAction(){
			@Override
			public void ok(ArrayList<ThirdTypeSignInfo> arrayList, String defaultpay) {
				cardList=arrayList ;
				if (cardList.size() >1 ){
					boolean isDefault=false;
					for(int i=0;i<cardList.size();i++){
						if(cardList.get(i).isDefaultPayType()){
							// The loop doesn't stop at the first match, so if cards 0 and 2 are
							// both flagged, payType comes from card 2.
							payType= arrayList.get(i).getPayType1() ;
							isDefault=true;
						}
					}
					if(!isDefault){
						cardList.get(0).setDefaultPayType(true);
						payType = cardList.get(0).getPayType1();
					}
				}

			}

			@Override
			public void fail(String info) {
			}
		}) ;

	}


	/**
	 * 发送CFA（闪付）
	 */
	public void sendCFANETSA(Boolean isNeedPin, String responseCode, String txnData, Order order) {

		// Each result branch hides the loading again. The PIN retry calls this method again, which
		// shows it once more.
		hostActivity.showLoading();
		// Amount is sent as a string in the smallest currency unit. 12.50 becomes "1250"; the int
		// value is rounded to the nearest unit.
		NetsSDKTools.checkFundAvailability(Math.round(order.getUnPaidAmt() * 100) + "", responseCode, txnData, new StatusCallback<String, String>() {
			@Override
			public void success(String response) {
				Log.e("nets", "success:[" + response + "]");
				// The SDK's response string is posted together with the order's store id and order
				// id.
				payControlle.payNETSMent(order.getStoreId(), order.getOrderId(), response, bean -> {

					// Only a code of "0000" counts as success here; the list then reloads from
					// page one with loading.
					if(bean.getCode().equals("0000")){
						hostActivity.hideLoading();
						pageNum = 0;
						pullToRefreshLayout.setNoMoreData(false);
						refreshOrders(true) ;

					}else if(bean.getResultCode().equals("PGY0190008")){
						hostActivity.hideLoading();
						//填pin
						CheckFundAvailBean model = new Gson().fromJson(bean.getExt(), CheckFundAvailBean.class);
						if (model == null || model.getBody() == null || model.getBody().getResponse_code() == null) {
						} else {
							String responseCode1 = model.getBody().getResponse_code();
							// For response code "U9" or "55", when txn specific data has at least
							// two entries, the second entry's sub id, sub length and sub data are
							// joined and the check is resent with them. Each resend passes
							// isNeedPin true again, so the same answer starts another round.
							if ("U9".equals(responseCode1) || "55".equals(responseCode1)) {
								if (isNeedPin) {
									if (model.getBody().getTxn_specific_data() == null || model.getBody().getTxn_specific_data().size() < 2) {
									} else {
										CheckFundAvailBean.Body.TxnSpecificData model2 = model.getBody().getTxn_specific_data().get(1);
										String txnData1 = model2.getSub_id() + model2.getSub_length() + model2.getSub_data();
										sendCFANETSA(true, responseCode1, txnData1, order);
									}
								} else {
								}
							} else {
							}
						}
					}else if(bean.getCode().equals("OMS0020041")){
						TToast.show(hostActivity.getResources().getString(R.string.message_pay_fail));
						hostActivity.hideLoading();
					}else{
						// Any other code shows the server message only when one is present.
						if(bean.getMessage()!=null){
							TToast.show(bean.getMessage());
						}
						hostActivity.hideLoading();
					}

					return null;
				});

			}

			@Override
			public void failure(String response) {
				hostActivity.hideLoading();
				Log.e("nets", "fail:[" + response + "]");
			}
		});
	}

	/**
	 * Builds the fragment with an empty argument bundle.
	 */
	public static Fragment newInstance() {
		Bundle args = new Bundle();
		OrdersFrag frag = new OrdersFrag();
		frag.setArguments(args);
		return frag;
	}

	private void registerBroadcast(){
		IntentFilter intentFilter = new IntentFilter(ACTION_NEED_REFRESH);
		LocalBroadcastManager.getInstance(hostActivity).registerReceiver(mReceiver,intentFilter);
	}

	private void unRegisterBroadcast(){
		// Uses the same receiver instance and hostActivity context as registerBroadcast.
		LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(mReceiver);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both unregistrations mirror initWidget, so a destroyed fragment no longer reloads on
		// broadcasts or events.
		unRegisterBroadcast();
		EventBus.getDefault().unregister(this);
	}
}
