package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvoza.cloudpick.TestServer.click;
import static zenvoza.cloudpick.TestServer.row;
import static zenvoza.cloudpick.TestServer.toastIs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.activity.FeedbackListActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.OrderAppealActivity;
import zenvoza.cloudpick.activity.OrderDetailActivity;
import zenvoza.cloudpick.controller.StoreController;
import zenvoza.cloudpick.events.EvenOrderList;
import zenvoza.cloudpick.model.GoodsRequestBean;
import zenvoza.cloudpick.model.OrderDtoBean;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.eventbus.EventBusUtils;

/** Orders tab: list with paging and refresh, order detail, paying an unpaid order, appeals. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        AppData.getAppData().put("key_has_opened", true);
        TestServer.login("91234567", "demo1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // ------------------------------------------------------------------ helpers

    private RecyclerView ordersTab() {
        main.switchTo(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = main.findViewById(R.id.rv_order_list);
        TestServer.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2 && row(rv, 0) != null);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the detail of the order in the given row of the orders tab, as a tap on the row does. */
    private OrderDetailActivity detailOfRow(int position) {
        RecyclerView rv = ordersTab();
        row(rv, position).performClick();
        OrderDetailActivity detail = TestServer.openNext(main, OrderDetailActivity.class);
        TestServer.idleUntil(() -> detail.orderInfo != null);
        return detail;
    }

    /** Places take-out orders at the 24-hour store through the take-out shop's controller. */
    private void placeTakeOutOrders(int count) {
        placeTakeOutOrders(count, 1, "G00103");
    }

    /** As above, each order with num of each of the goods. */
    private void placeTakeOutOrders(int count, int num, String... goodsIds) {
        StoreController store = new StoreController(main);
        int[] placed = {0};
        for (int i = 0; i < count; i++) {
            int before = placed[0];
            store.createCarId(cart -> {
                OrderDtoBean dto = new OrderDtoBean();
                dto.setCartId(cart.getTosShopCartId());
                dto.setStoreId("S001");
                dto.setChannel("android");
                ArrayList<GoodsRequestBean> list = new ArrayList<>();
                for (String id : goodsIds) {
                    GoodsRequestBean goods = new GoodsRequestBean();
                    goods.setGoodsId(id);
                    goods.setOnSellGoodsId("OS" + id);
                    goods.setGoodsNum(num);
                    list.add(goods);
                }
                store.createTakeOutOrder(dto, list, r -> {
                    placed[0]++;
                    return null;
                });
                return null;
            });
            TestServer.idleUntil(() -> placed[0] > before);
        }
    }

    /** The list scrolled to its end, then a finger pulls it up: SmartRefreshLayout loads the next page. */
    private static void pullUp(SmartRefreshLayout layout, RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1000);
        long t = SystemClock.uptimeMillis();
        layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    // ------------------------------------------------------------------ jobs

    /** Newest first, ten a page; pulling up adds the next page, pulling down (or paying a row) starts again at the first. */
    @Test
    public void ordersTabPagesAndRefreshes() {
        RecyclerView rv = ordersTab();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Awaiting payment", text(row(rv, 0), R.id.tvTakeOut));
        assertEquals("PAID", text(row(rv, 1), R.id.tv_status));
        assertEquals("OC", text(row(rv, 1), R.id.tv_store_name));

        placeTakeOutOrders(10);
        SmartRefreshLayout layout = main.findViewById(R.id.layout_items);
        layout.autoRefresh();
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        pullUp(layout, rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("PAID", text(row(rv, 11), R.id.tv_status));

        // Paying from the list, all pages loaded: the row's pay tap (its status tag; the stand-in makes no unpaid
        // in-store order, whose tag shows) pays with the one linked method; the list starts again at page one,
        // and pulling up loads the next page again.
        row(rv, 0).findViewById(R.id.tv_status).performClick();
        TestServer.idleUntil(() -> "Preparing".equals(text(row(rv, 0), R.id.tvTakeOut)));
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUp(layout, rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 12);

        // An order placed from the take-out cart, which tells the tab: the list starts again at page one, the new
        // order on top.
        placeTakeOutOrders(1);
        EventBusUtils.sendEvent(new EvenOrderList());
        TestServer.idleUntil(() -> "Awaiting payment".equals(text(row(rv, 0), R.id.tvTakeOut)));
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /** A tap on a paid order shows its detail: store, payment method, combo, total; its id copies. */
    @Test
    public void orderDetailShowsThePaidOrderAndCopiesItsId() {
        OrderDetailActivity detail = detailOfRow(1);
        String orderId = detail.orderInfo.getOrderId();
        assertEquals(orderId, text(detail, R.id.tvOrderDetailOrderId));
        assertEquals("Orchard Central (OC)", text(detail, R.id.tvOrderDetailOrderStore));
        assertEquals(detail.getString(R.string.pay_type_GrabPay), text(detail, R.id.tvOrderDetailPayType));
        assertEquals("Breakfast set", text(detail, R.id.tv_combo_name));
        assertEquals(detail.orderInfo.getDiscountPrice(true), text(detail, R.id.tvOrderDetailTotalPayment));
        assertEquals(View.GONE, detail.findViewById(R.id.tvOrderPay).getVisibility());

        click(detail.findViewById(R.id.tvOrderDetailCopy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        placeTakeOutOrders(1, 3, "G00102", "G00111");   // three breakfast sets: one combo line, priced a set
        ((SmartRefreshLayout) main.findViewById(R.id.layout_items)).autoRefresh();
        TestServer.idleUntil(() -> ordersTab().getAdapter().getItemCount() == 3);
        View combo = ((ViewGroup) detailOfRow(0).findViewById(R.id.layout_combo)).getChildAt(0);
        assertEquals("$3.80 $4.30 X3", text(combo, R.id.tv_price) + " " + text(combo, R.id.tv_old_price) + " "
                + text(combo, R.id.tvComboNum));
    }

    /** The unpaid order is paid with the one linked method (GrabPay); detail and list show it paid. */
    @Test
    public void payingAnUnpaidOrderShowsItPaid() {
        OrderDetailActivity detail = detailOfRow(0);
        View pay = detail.findViewById(R.id.tvOrderPay);
        TestServer.idleUntil(() -> pay.getVisibility() == View.VISIBLE);

        click(pay);
        TestServer.idleUntil(() -> !detail.orderInfo.unPaid());
        assertEquals(View.GONE, pay.getVisibility());
        assertEquals(detail.getString(R.string.pay_type_GrabPay), text(detail, R.id.tvOrderDetailPayType));
        TestServer.idleUntil(() -> detail.findViewById(R.id.llPickupCode).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llPointsCashback).getVisibility());   // the points it earned

        RecyclerView rv = ordersTab();
        ((SmartRefreshLayout) main.findViewById(R.id.layout_items)).autoRefresh();
        TestServer.idleUntil(() -> "Preparing".equals(text(row(rv, 0), R.id.tvTakeOut)));
    }

    /** Refused: an order already paid (on another screen) is not paid twice; the server's reason shows. */
    @Test
    public void payingAnOrderPaidElsewhereShowsTheRefusal() {
        OrderDetailActivity first = detailOfRow(0);
        OrderDetailActivity second = Robolectric.buildActivity(OrderDetailActivity.class, first.getIntent()).setup().get();
        TestServer.idleUntil(() -> second.findViewById(R.id.tvOrderPay).getVisibility() == View.VISIBLE
                && first.findViewById(R.id.tvOrderPay).getVisibility() == View.VISIBLE);
        click(first.findViewById(R.id.tvOrderPay));
        TestServer.idleUntil(() -> !first.orderInfo.unPaid());

        click(second.findViewById(R.id.tvOrderPay));
        toastIs("This order is not waiting for payment");
    }

    /** Appeal: empty text gives the screen's own message; a text is sent and becomes a feedback thread. */
    @Test
    public void appealIsSentFromTheOrderDetail() {
        OrderDetailActivity detail = detailOfRow(1);
        click(detail.findViewById(R.id.tv_feedback));
        OrderAppealActivity appeal = TestServer.openNext(detail, OrderAppealActivity.class);
        assertEquals(detail.orderInfo.getOrderId(), text(appeal, R.id.tv_orderId));

        click(appeal.findViewById(R.id.btn_commit_appeal));
        toastIs(appeal.getString(R.string.appeal_content_empty));
        assertTrue(!appeal.isFinishing());

        ((EditText) appeal.findViewById(R.id.et_order_appeal_content)).setText("I was charged for two teas but took one.");
        click(appeal.findViewById(R.id.btn_commit_appeal));
        TestServer.idleUntil(appeal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(appeal).getResultCode());
        toastIs(appeal.getString(R.string.appeal_sent));

        FeedbackListActivity feedback = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView rv = feedback.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
    }

    /** Refused: a second appeal while the first is open gives the server's reason and keeps the screen. */
    @Test
    public void secondAppealOnAnOrderIsRefused() {
        OrderDetailActivity detail = detailOfRow(1);
        for (int i = 0; i < 2; i++) {
            click(detail.findViewById(R.id.tv_feedback));
            OrderAppealActivity appeal = TestServer.openNext(detail, OrderAppealActivity.class);
            ((EditText) appeal.findViewById(R.id.et_order_appeal_content)).setText("Wrong price");
            click(appeal.findViewById(R.id.btn_commit_appeal));
            if (i == 0) {
                TestServer.idleUntil(appeal::isFinishing);
            } else {
                toastIs("This order already has an open appeal");
                assertTrue(!appeal.isFinishing());
            }
        }
    }
}
