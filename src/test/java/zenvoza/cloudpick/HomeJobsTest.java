package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import zenvoza.cloudpick.activity.FirstGuideActivity;
import zenvoza.cloudpick.activity.LoginActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.PointsActivity;
import zenvoza.cloudpick.activity.StoresListActivity;
import zenvoza.cloudpick.activity.VellousActivity;
import zenvoza.cloudpick.activity.WalletActivity;
import zenvoza.cloudpick.utils.event.EventQrCode;
import zenvoza.cloudpick.fragment.MainFrag;
import zenvoza.cloudpick.fragment.OrdersFrag;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.eventbus.EventBusUtils;

/** Home tab (MainFrag) from the app's start: entry QR code, banner, balance and points, daily bonus. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private MainActivity main;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        TestServer.start();
        AppData.getAppData().put("key_has_opened", true);
        TestServer.login("91234567", "demo1234");
    }

    /** ButterKnife re-enables clicks from the main looper: let it run before the next test. */
    @After
    public void tearDown() {
        TestServer.settle();
        if (screen != null) {
            screen.pause().stop().destroy();         // the home tab leaves the EventBus
        }
    }

    private void start() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    /** Like TestServer.idleUntil, but lets the main looper's clock run too (the home screen posts delayed work). */
    private static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 1200; i++) { // up to 30 s, as TestServer.idleUntil
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    private <T extends View> T home(int id) {
        return fragment(MainFrag.class).getView().findViewById(id);
    }

    private <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private boolean qrCodeShown() {
        ImageView qr = home(R.id.img_qr_code);
        return qr.getDrawable() instanceof BitmapDrawable && home(R.id.rl_qrcode).getVisibility() == View.VISIBLE;
    }

    @Test
    public void unpaidOrderBlocksTheEntryCodeUntilPaidOnTheOrdersTab() {
        start();
        runUntil(() -> home(R.id.ll_msg_qrcode_error).getVisibility() == View.VISIBLE);
        assertEquals("Please pay your unpaid order first", text(home(R.id.tv_message)));
        assertEquals(main.getString(R.string.message_goto_order_page), text(home(R.id.tv_option)));

        home(R.id.tv_option).performClick();
        assertEquals(1, main.getCurrentItem());
        RecyclerView orders = fragment(OrdersFrag.class).getView().findViewById(R.id.rv_order_list);
        runUntil(() -> unpaidRow(orders) >= 0);
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 4000);
        orders.findViewHolderForAdapterPosition(unpaidRow(orders)).itemView.findViewById(R.id.tv_status).performClick();
        runUntil(() -> unpaidRow(orders) < 0);

        main.switchTo(0);
        runUntil(this::qrCodeShown);
        assertEquals(View.GONE, home(R.id.ll_options).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static int unpaidRow(RecyclerView orders) {
        List<Order> list = ((RcvSingleAdapter<Order>) orders.getAdapter()).getDatas();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).unPaid()) {
                return i;
            }
        }
        return list.isEmpty() ? -2 : -1;
    }

    @Test
    public void homeShowsBalancePointsAndBannerThatOpensItsPicture() {
        start();
        runUntil(() -> "28.00".equals(text(home(R.id.tv_amount))) && "507".equals(text(home(R.id.tv_loyalty)))
                && home(R.id.banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home(R.id.tv_sgd).getVisibility());   // GrabPay is the default method

        ViewGroup banner = home(R.id.banner);
        clickFirstImage(banner);
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(VellousActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean clickFirstImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view.hasOnClickListeners() && !(view instanceof ViewGroup)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickFirstImage(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void scannedStoreCodeGivesTheDailyBonusOncePerDay() {
        start();
        runUntil(() -> "507".equals(text(home(R.id.tv_loyalty))));
        // The scanner (a camera device) hands the decoded text on as an EventQrCode for the home tab.
        String storeCode = "https://example.com/daily?bonusStoreId=S001";
        EventBusUtils.sendEvent(new EventQrCode(true, R.id.qrcode_1, storeCode));
        runUntil(() -> latestPopup() != null);
        TextView row = (TextView) ((ViewGroup) latestPopup().getContentView().findViewById(R.id.ll_bonus_items)).getChildAt(0);
        assertTrue(text(row).startsWith("$1 off at Orchard Central (OC)"));

        EventBusUtils.sendEvent(new EventQrCode(true, R.id.qrcode_1, storeCode));
        runUntil(() -> "You have already collected today's bonus here".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void expiredSessionAsksToSignInAgainAndOpensLogin() {
        User signedIn = User.getUser();
        User.saveUser(new User(signedIn.getUserId(), signedIn.getMobile(), "expired-session"));
        start();
        runUntil(() -> findText(main.getWindow().getDecorView(), main.getString(R.string.ok)) != null);
        findText(main.getWindow().getDecorView(), main.getString(R.string.ok)).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void quickLinksOpenTheGuidePointsWalletAndStores() {
        start();
        int[] links = {R.id.llGuid, R.id.layout_points, R.id.layout_sgd, R.id.ll_shp};
        Class<?>[] screens = {FirstGuideActivity.class, PointsActivity.class, WalletActivity.class, StoresListActivity.class};
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the links' screens are looked at
        }
        for (int i = 0; i < links.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            home(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
