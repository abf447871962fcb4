package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import zenvoza.cloudpick.activity.CarDetailActivity;
import zenvoza.cloudpick.activity.StoresDetailActivity;
import zenvoza.cloudpick.activity.StoresListActivity;
import zenvoza.cloudpick.activity.TrendingActivity;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.OrderListController;
import zenvoza.cloudpick.controller.StoreController;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.ShopListBean;

/** Stores list -> store detail, trending goods, a take-out order placed from the cart screen. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.login("91234567", "demo1234");
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeListOpensTheStoreDetail() {
        StoresListActivity screen = Robolectric.buildActivity(StoresListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoresDetailActivity.class.getName(), next.getComponent().getClassName());
        StoresDetailActivity detail = Robolectric.buildActivity(StoresDetailActivity.class, next).setup().get();
        String name = ((TextView) detail.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(name, name.length() > 0);
    }

    @Test
    public void trendingShowsTheGoodsOnOffer() {
        TrendingActivity screen = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        String price = ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_price)).getText().toString();
        assertTrue(price, price.startsWith("$"));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().length() > 0);
    }

    @Test
    public void takeOutOrderPlacedFromTheCart() {
        // The shop screen's steps: goods of a category of the 24-hour store, a cart id, then the cart screen.
        BaseActivity host = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        StoreController store = new StoreController(host);
        AtomicReference<ShopListBean> goods = new AtomicReference<>();
        AtomicReference<String> cartId = new AtomicReference<>();
        store.queryShopList("S001", "C0011", "", 1, 20, bean -> {
            goods.set(bean);
            return Unit.INSTANCE;
        });
        store.createCarId(bean -> {
            cartId.set(bean.getTosShopCartId());
            return Unit.INSTANCE;
        });
        TestServer.idleUntil(() -> goods.get() != null && cartId.get() != null);
        int before = orderCount(host);

        ShopListBean.Goods item = goods.get().getGoodsList().get(0);
        item.setGoodsNum(2);
        ShopListBean cart = new ShopListBean();
        List<ShopListBean.Goods> list = new ArrayList<>();
        list.add(item);
        cart.setGoodsList(list);
        Intent intent = new Intent(host, CarDetailActivity.class)
                .putExtra(CarDetailActivity.CARGOODLIST, cart)
                .putExtra(CarDetailActivity.TOSSHOPCARTID, cartId.get());
        CarDetailActivity screen = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tvPayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogConfig).performClick();
        TestServer.idleUntil(screen::isFinishing);

        assertEquals(before + 1, orderCount(host));
    }

    private static int orderCount(BaseActivity host) {
        AtomicInteger count = new AtomicInteger(-1);
        new OrderListController(host).getOrders(false, 1, new OrderListController.OrderAction() {
            @Override
            public void ok(List<Order> orders, int totalCount) {
                count.set(totalCount);
            }

            @Override
            public void fail(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.idleUntil(() -> count.get() >= 0);
        return count.get();
    }
}
