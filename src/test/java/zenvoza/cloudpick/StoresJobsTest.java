package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import zenvoza.cloudpick.activity.CarDetailActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.StoresDetailActivity;
import zenvoza.cloudpick.activity.StoresListActivity;
import zenvoza.cloudpick.activity.TakeOutActivity;
import zenvoza.cloudpick.activity.TrendingActivity;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.OrderListController;
import zenvoza.cloudpick.controller.StoreController;
import zenvoza.cloudpick.fragment.GoodsFrag;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.ShopListBean;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.event.EventShopGood;

/** Stores list -> store detail, the take-out shop (StoreFrag in TakeOutActivity, from the home tab) and its trending
 * goods, a take-out order placed from the cart screen, and the goods browser (GoodsFrag). Nothing in the app hosts
 * GoodsFrag, so its test hosts it in a plain screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.login("91234567", "demo1234");
    }

    /** The shop's window is as large as its tests lay it out, so the pager's own layout passes don't move its page. */
    private static final String SHOP_WINDOW = "w1080dp-h1920dp";

    private ActivityController<? extends BaseActivity> host;
    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        if (host != null) { // the fragments' EventBus subscribers go with their screen
            TestServer.settle(); // once the replies on their way have landed
            host.pause().stop().destroy();
        }
        if (home != null) {
            home.destroy();
        }
    }

    private static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private <F extends Fragment> F show(F fragment) {
        host = Robolectric.buildActivity(TrendingActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The take-out shop's screen opened by the intent, and its StoreFrag's view. */
    private View shop(Intent intent) {
        host = Robolectric.buildActivity(TakeOutActivity.class, intent).setup();
        return host.get().getSupportFragmentManager().findFragmentByTag("store").requireView();
    }

    private View shop() {
        return shop(TakeOutActivity.newIntent(RuntimeEnvironment.getApplication()));
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The goods list of the take-out shop's category page now shown. */
    private RecyclerView shownGoods(View shop) {
        layout(host.get());
        ViewPager2 pager = shop.findViewById(R.id.mViewPager2);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager() == null ? null : pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        RecyclerView goods = page == null ? null : page.findViewById(R.id.rvShop);
        return goods != null && goods.getChildCount() > 0 ? goods : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Config(qualifiers = SHOP_WINDOW)
    @Test
    public void takeOutShopAddsGoodsOfTheChosenCategoryToTheCart() {
        AppData.getAppData().put("key_has_opened", true);
        EventBus.getDefault().register(this); // hears the shop's business-hours answers
        home = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // only the take-out shop is looked at
        }
        home.get().findViewById(R.id.ll_take_out).performClick();
        home.pause().stop(); // the shop comes over the home screen
        View shop = shop(shadowOf(home.get()).getNextStartedActivity());
        TestServer.idleUntil(() -> shownGoods(shop) != null);
        RecyclerView categories = shop.findViewById(R.id.rvFirstClassify);
        categories.getChildAt(1).performClick(); // Snacks
        TestServer.idleUntil(() -> shownGoods(shop) != null && "Kaya Toast".equals(text(shownGoods(shop).getChildAt(0), R.id.tvAdapterThirdTitle)));

        shownGoods(shop).getChildAt(0).findViewById(R.id.ivBuyAdd).performClick();
        TestServer.idleUntil(() -> text(shop, R.id.tvCarPrice).length() > 0);
        assertEquals("1", text(shop, R.id.tvCarNum));
        assertEquals("$2.5", text(shop, R.id.tvCarPrice));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tvCarSettle).getVisibility());

        categories.getChildAt(0).performClick(); // Drinks: Kopi O makes the breakfast set, $4.30 less $0.50
        TestServer.idleUntil(() -> shownGoods(shop) != null && "Kopi O".equals(text(shownGoods(shop).getChildAt(1), R.id.tvAdapterThirdTitle)));
        shownGoods(shop).getChildAt(1).findViewById(R.id.ivBuyAdd).performClick();
        TestServer.idleUntil(() -> shop.findViewById(R.id.tvOldCarPrice).getVisibility() == View.VISIBLE);
        assertEquals("$3.8", text(shop, R.id.tvCarPrice));
        assertEquals("$4.3", text(shop, R.id.tvOldCarPrice));
        TestServer.settle();
        assertFalse(openNow.contains(false)); // the 24-hour store is never taken as closed
    }

    private final List<Boolean> openNow = new ArrayList<>();

    @Subscribe
    public void onShopEvent(EventShopGood event) {
        if (event.getType() == EventShopGood.REFRESH_BUSINESS) openNow.add(event.isBusiness());
    }

    @Config(qualifiers = SHOP_WINDOW)
    @Test
    public void anOutOfHoursStoreShowsItIsClosed() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // local time 03:xx: the demo Tampines Hub store keeps 07:00-22:00, Orchard Central 24 hours
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(3 - utcHour + 12, 24) - 12)));
        try {
            View shop = shop();
            TestServer.idleUntil(() -> shownGoods(shop) != null && shop.findViewById(R.id.tvNoBusiness).getVisibility() == View.GONE);
            pickStore(shop, 1);

            // the closed store's own pages replace the open one's, whose goods still show an add button
            TestServer.idleUntil(() -> "Tampines Hub (TH)".equals(text(shop, R.id.btnStore)) && shownGoods(shop) != null
                    && shownGoods(shop).getChildAt(0).findViewById(R.id.ivBuyAdd).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, shop.findViewById(R.id.tvNoBusiness).getVisibility());
            assertEquals(View.GONE, shownGoods(shop).getChildAt(0).findViewById(R.id.ivBuyAdd).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Picks a store in the shop's store list, as a user does. */
    private static void pickStore(View shop, int index) {
        shop.findViewById(R.id.btnStore).performClick();
        RecyclerView stores = ShadowDialog.getLatestDialog().findViewById(R.id.dialogRecyclerView);
        layout(stores);
        stores.getChildAt(index).performClick();
    }

    @Config(qualifiers = SHOP_WINDOW)
    @Test
    public void theCartIsEmptiedOnlyWhenAnotherStoreIsPicked() throws InterruptedException {
        View shop = shop();
        TestServer.idleUntil(() -> shownGoods(shop) != null);
        shownGoods(shop).getChildAt(0).findViewById(R.id.ivBuyAdd).performClick();
        TestServer.idleUntil(() -> text(shop, R.id.tvCarPrice).length() > 0);

        pickStore(shop, 0); // the same store
        TestServer.idleUntil(() -> shownGoods(shop) != null);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tvCarSettle).getVisibility());
        assertEquals("1", text(shop, R.id.tvCarNum));
        Thread.sleep(600); // the store button takes one tap in 600 ms
        TestServer.settle(); // the old store's pages go with the change: their goods have landed
        pickStore(shop, 1);
        TestServer.idleUntil(() -> "Tampines Hub (TH)".equals(text(shop, R.id.btnStore)));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tvCarNoGoods).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.tvCarSettle).getVisibility());
    }

    @Test
    public void goodsBrowserShowsTheGoodsOfTheTypePickedInTheStorePicked() {
        View root = show((GoodsFrag) GoodsFrag.newInstance()).requireView();
        RecyclerView types = root.findViewById(R.id.rvTypes);
        RecyclerView goods = root.findViewById(R.id.rvGoods);
        TestServer.idleUntil(() -> goods.getAdapter().getItemCount() > 0);
        root.findViewById(R.id.spinnerStores).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.performItemClick(null, 1, 1);
        TestServer.idleUntil(() -> "Tampines Hub (TH)".equals(text(root, R.id.spinnerStores)) && types.getAdapter().getItemCount() > 0);
        TestServer.idleUntil(() -> !loading()); // the first type's goods, which the store change loads
        TestServer.settle(); // and every other reply on its way, before the next type is picked

        layout(host.get());
        types.getChildAt(1).performClick(); // Snacks
        TestServer.idleUntil(() -> {
            layout(host.get());
            return goods.getChildCount() > 0 && names(goods).contains("Kaya Toast");
        });
        assertEquals(List.of("Kaya Toast", "Potato Chips"), names(goods));
    }

    private static List<String> names(RecyclerView goods) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView name = goods.getChildAt(i).findViewById(R.id.tvGoodsName);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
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
        shop().findViewById(R.id.tvTrending).performClick();
        TrendingActivity screen = TestServer.openNext(host.get(), TrendingActivity.class);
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
