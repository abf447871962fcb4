package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.abl.nets.hcesdk.model.CardAction;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.netspay.host.NetsHostStandIn;
import com.google.firebase.messaging.RemoteMessage;
import com.quamera.nofsdk.card.CardDataCipher;
import com.quamera.nofsdk.card.CardManager;
import com.quamera.nofsdk.request.StatusCallback;
import com.quamera.nofsdk.request.VGuardService;
import com.quamera.nofsdk.request.NofService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quamera.nofsdk.request.NofRegistrationWebViewActivity;

import vkey.android.vos.VosWrapper;

import zenvoza.cloudpick.activity.AddPaymentActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.OrderDetailActivity;
import zenvoza.cloudpick.activity.WalletActivity;
import zenvoza.cloudpick.activity.WalletDetailActivity;
import zenvoza.cloudpick.firebase.MyFirebaseMessagingService;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.fragment.MainFrag;
import zenvoza.cloudpick.nof.NetsSDKTools;
import zenvoza.cloudpick.nof.NofsActivity;
import zenvoza.cloudpick.utils.AppData;

/**
 * The NETS card SDK from the app's screens, against the card host and shop server stand-ins: initialization,
 * card registration (and its cancellation), fund checks for an order and for store entry, debit, deregistration,
 * a card state change told to the card host and ones it pushes; and the padding rule it rests on. Robolectric's WebView runs no script: a page's form is submitted by
 * handing its JWE to the SDK's JS bridge, as the page's onsubmit does.
 */
@RunWith(RobolectricTestRunner.class)
public class NetsSdkTest {
    private static NetsHostStandIn host;

    @BeforeClass
    public static void startHost() throws Exception {
        if (host == null) {
            host = new NetsHostStandIn();
            try {
                host.start(NetsHostStandIn.DEFAULT_PORT);
            } catch (IOException e) {
                // another run's stand-in already serves the port the app's settings name
            }
        }
    }

    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        TestServer.settle();
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();   // the home tab leaves the EventBus
        }
        if (VGuardService.getINSTANCE() != null) {
            VGuardService.getINSTANCE().clearVos();
        }
        NofService.clearData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initializeScansTheDeviceAndLogsInToTheCardHost() {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.vguardServicePastTheStart();
        AtomicReference<String> outcome = new AtomicReference<>();
        StatusCallback<String, String> done = new StatusCallback<String, String>() {
            @Override
            public void success(String s) {
                outcome.set("ok:" + s);
            }

            @Override
            public void failure(String s) {
                outcome.set("fail:" + s);
            }
        };
        NetsSDKTools.initialize(app, done);
        TestServer.idleUntil(() -> outcome.get() != null);
        assertTrue(outcome.get(), outcome.get().startsWith("ok:"));
        assertTrue(NetsSDKTools.isNofService());

        // set up again once the SDK's data are wiped (VGuard stays set up, as after a failed set-up): it scans again
        NofService.clearData(app);
        outcome.set(null);
        NetsSDKTools.initialize(app, done);
        TestServer.idleUntil(() -> outcome.get() != null);
        assertTrue(outcome.get(), outcome.get().startsWith("ok:"));
    }

    @Test
    public void cardDataPaddingRoundTrips() {
        assertEquals("ABCD800000000000", CardDataCipher.padData("ABCD"));
        assertEquals("ABCD", CardDataCipher.removePadData(CardDataCipher.padData("ABCD")));
        String block = "0011223344556680";
        String padded = CardDataCipher.padData(block);
        assertEquals(32, padded.length());
        assertEquals(block, CardDataCipher.removePadData(padded));
        assertNull(CardDataCipher.padData("ABC"));
        assertNull(CardDataCipher.removePadData("0011223344556677"));
    }

    // ---------------------------------------------------------------- the app's screens

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void signIn() {
        TestServer.start();
        AppData.getAppData().put("key_has_opened", true);
        TestServer.login("91234567", "demo1234");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own screens
        }
        TestServer.vguardServicePastTheStart();   // the card tests begin behind the security SDK's licensed start
    }

    /** Add payment -> NETS: the SDK starts up and opens its registration screen. */
    private static ActivityController<AddPaymentActivity> tapNets() {
        ActivityController<AddPaymentActivity> add = Robolectric.buildActivity(AddPaymentActivity.class,
                AddPaymentActivity.newIntent(app(), false)).setup();
        View nets = add.get().findViewById(R.id.llNets);
        TestServer.idleUntil(() -> nets.getVisibility() == View.VISIBLE);
        nets.performClick();
        TestServer.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && !NofRegistrationWebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // another screen's start
            }
            return next != null && next.getComponent().getClassName().equals(NofRegistrationWebViewActivity.class.getName());
        });
        return add;
    }

    /** The SDK's registration screen the app context was asked to open, once its first page has loaded. */
    private static NofRegistrationWebViewActivity registrationScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NofRegistrationWebViewActivity.class.getName(), intent.getComponent().getClassName());
        NofRegistrationWebViewActivity screen = Robolectric.buildActivity(NofRegistrationWebViewActivity.class, intent)
                .setup().get();
        ShadowWebView web = shadowOf(screen.webView);
        TestServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        return screen;
    }

    private static final Pattern SUBMIT = Pattern.compile("window\\.webview\\.(\\w+)\\('([^']*)'\\)");

    /** Submits the page the web view shows: its form hands its JWE to the SDK's JS bridge, as the page's script does. */
    private static void submitPage(NofRegistrationWebViewActivity screen) throws Exception {
        ShadowWebView web = shadowOf(screen.webView);
        Matcher m = SUBMIT.matcher(web.getLastLoadDataWithBaseURL().data);
        assertTrue(web.getLastLoadDataWithBaseURL().data, m.find());
        Object bridge = web.getJavascriptInterface("webview");
        bridge.getClass().getMethod(m.group(1), String.class).invoke(bridge, m.group(2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Registers a NETS card the way a user does: PIN on the SDK's overlay, then the OTP page. */
    private static ActivityController<AddPaymentActivity> registerNets() throws Exception {
        ActivityController<AddPaymentActivity> add = tapNets();
        NofRegistrationWebViewActivity screen = registrationScreen();
        String firstPage = shadowOf(screen.webView).getLastLoadDataWithBaseURL().data;
        submitPage(screen);
        EditText pin = screen.findViewById(R.id.et_pin);
        pin.setText("123456");
        screen.findViewById(R.id.btn_pin_confirm).performClick();
        TestServer.idleUntil(() -> !firstPage.equals(shadowOf(screen.webView).getLastLoadDataWithBaseURL().data));
        submitPage(screen);
        TestServer.idleUntil(() -> add.get().isFinishing());
        return add;
    }

    /** The wallet's list of methods besides GrabPay, once they have arrived. */
    private static RecyclerView walletList() {
        return walletList(Robolectric.buildActivity(WalletActivity.class, WalletActivity.newIntent(app())).setup().get());
    }

    private static RecyclerView walletList(WalletActivity wallet) {
        TextView amount = wallet.findViewById(R.id.tv_amount);
        TestServer.idleUntil(() -> amount.getText().length() > 0 && !loading());
        return wallet.findViewById(R.id.rv_card);
    }

    private static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    // ---------------------------------------------------------------- card registration, the security SDK refused its start

    @Test
    public void netsOnAddPaymentFailsWithTheSecuritySdksRefusalWhenNoLicenceIsThere() {
        signIn();
        VGuardService.getINSTANCE().clearVos();   // as the SDK stands with no licence: VOS refuses its start
        ActivityController<AddPaymentActivity> add = Robolectric.buildActivity(AddPaymentActivity.class,
                AddPaymentActivity.newIntent(app(), false)).setup();
        View nets = add.get().findViewById(R.id.llNets);
        TestServer.idleUntil(() -> nets.getVisibility() == View.VISIBLE);
        ShadowLog.clear();
        nets.performClick();
        ShadowDialog.getLatestDialog().cancel();   // Back on the loading overlay while it waits
        TestServer.idleUntil(() -> !ShadowLog.getLogsForTag("zxy").isEmpty());
        assertEquals("failure:" + VosWrapper.NOT_LICENSED, ShadowLog.getLogsForTag("zxy").get(0).msg);
        assertFalse(NetsSDKTools.isNofService());
        assertFalse(loading());
        assertFalse(add.get().isFinishing());   // the app stays on Add payment, no registration screen opens
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        nets.performClick();                       // tried again: the loading overlay shows again
        assertTrue(loading());
        TestServer.idleUntil(() -> ShadowLog.getLogsForTag("zxy").size() == 2);
    }

    // ---------------------------------------------------------------- card registration

    @Test
    public void registeringFromAddPaymentLinksTheCardInTheWallet() throws Exception {
        signIn();
        ActivityController<AddPaymentActivity> add = registerNets();
        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());
        RecyclerView list = walletList();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        ThirdTypeSignInfo card = ((zenvoza.cloudpick.adapter.CardListAdapter) list.getAdapter()).getData().get(0);
        assertEquals("nets", card.getPayType1());
    }

    // ---------------------------------------------------------------- deregistration

    @Test
    public void deletingTheCardInItsWalletDetailDeregistersIt() throws Exception {
        signIn();
        registerNets();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, WalletActivity.newIntent(app())).setup().get();
        RecyclerView list = walletList(wallet);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        RecyclerView after = walletList();
        assertEquals(0, after.getAdapter().getItemCount());
        // the SDK holds no card any more: registering again opens its registration screen
        tapNets();
        registrationScreen();
    }

    // ---------------------------------------------------------------- card state change, told to the card host

    @Test
    public void suspendingTheRegisteredCardTellsTheCardHost() throws Exception {
        signIn();
        registerNets();
        NOFCardData card = DB.getInstance().getActiveNOFCard();
        AtomicReference<Object> outcome = new AtomicReference<>();
        CardManager.getInstance().updateCardState(card.getIssuerID(), card.getCardID(), card.getTokenID(), "91234567",
                CardAction.suspend, new com.abl.nets.hcesdk.callback.StatusCallback() {
                    @Override
                    public void success(Object result) {
                        outcome.set(result);
                    }

                    @Override
                    public void failure(Object error) {
                        outcome.set(error);
                    }
                });
        assertEquals("00", outcome.get());
        TestServer.idleUntil(() -> "suspend".equals(host.cardState(card.getCardID())));
    }

    @Test
    public void cardHostPushesSuspendAndResumeTheCardNotTheNotificationBar() throws Exception {
        signIn();
        registerNets();
        NOFCardData card = DB.getInstance().getActiveNOFCard();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (String[] push : new String[][] {{"suspend", "suspended"}, {"resume", "active"}}) {
            Map<String, String> data = new HashMap<>();
            data.put("messageType", "lifecycleNotify");
            data.put("issuerID", card.getIssuerID());
            data.put("cardID", card.getCardID());
            data.put("tokenID", card.getTokenID());
            data.put("action", push[0]);
            service.onMessageReceived(new RemoteMessage(data, null));
            assertEquals(push[1], DB.getInstance().getCard(card.getIssuerID(), card.getCardID(), card.getTokenID()).getCardState());
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    // ---------------------------------------------------------------- card registration, cancelled

    @Test
    public void backOnTheRegistrationScreenEndsItWith9992AndLinksNothing() {
        signIn();
        ActivityController<AddPaymentActivity> add = tapNets();
        NofRegistrationWebViewActivity screen = registrationScreen();
        ShadowLog.clear();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        TestServer.idleUntil(() -> !ShadowLog.getLogsForTag("zxy").isEmpty());
        assertEquals("9992", ShadowLog.getLogsForTag("zxy").get(0).msg);
        assertFalse(add.get().isFinishing());   // the app stays on Add payment
        assertEquals(0, walletList().getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- fund check: paying an order

    /** The unpaid order's detail, opened from the first row of the orders tab. */
    private static OrderDetailActivity unpaidOrderDetail(MainActivity main) {
        main.switchTo(1);
        RecyclerView orders = main.findViewById(R.id.rv_order_list);
        TestServer.idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() >= 2);
        rowView(orders, 0).performClick();
        Intent[] next = {null};
        TestServer.idleUntil(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && OrderDetailActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next[0]).setup().get();
        TestServer.idleUntil(() -> detail.orderInfo != null && detail.findViewById(R.id.tvOrderPay).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pays the unpaid order from its detail, choosing the method on the sheet the pay button opens. */
    private static OrderDetailActivity payUnpaidOrder(MainActivity main, String payType) {
        OrderDetailActivity detail = unpaidOrderDetail(main);
        detail.findViewById(R.id.tvOrderPay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();           // GrabPay and NETS to choose from
        RecyclerView methods = sheet.findViewById(R.id.mRecyclerView);
        int row = payType.equals(((zenvoza.cloudpick.adapter.CardBIndListAdapter) methods.getAdapter()).getData().get(0).getPayType1()) ? 0 : 1;
        rowView(methods, row).performClick();
        sheet.findViewById(R.id.tvPay).performClick();
        TestServer.idleUntil(() -> !detail.orderInfo.unPaid());
        return detail;
    }

    @Test
    public void payingTheUnpaidOrderWithTheNetsCardChecksFundsAndShowsItPaid() throws Exception {
        signIn();
        registerNets();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        OrderDetailActivity detail = payUnpaidOrder(main, "nets");
        assertEquals(detail.getString(R.string.netsName),
                ((TextView) detail.findViewById(R.id.tvOrderDetailPayType)).getText().toString());
    }

    // ---------------------------------------------------------------- fund check: store entry

    @Test
    public void theEntryCodeWaitsForTheNetsFundCheckWhichTheHomeTabRuns() throws Exception {
        signIn();
        registerNets();                                          // NETS becomes the default method
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        payUnpaidOrder(main, "grabpay");                         // the entry code's other bar

        main.switchTo(0);
        View home = fragmentView(main, MainFrag.class);
        ImageView qr = home.findViewById(R.id.img_qr_code);
        for (int i = 0; i < 400 && !(qr.getDrawable() instanceof BitmapDrawable && home.findViewById(R.id.rl_qrcode).getVisibility() == View.VISIBLE); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the home tab posts delayed work
            Thread.sleep(25);
        }
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_qrcode).getVisibility());
    }

    private static View fragmentView(MainActivity main, Class<?> type) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---------------------------------------------------------------- debit

    @Test
    public void debitOnTheSdkTestScreenGivesThePurchaseCryptogram() throws Exception {
        signIn();
        registerNets();
        NofsActivity screen = Robolectric.buildActivity(NofsActivity.class).setup().get();
        String text = debit(screen);
        assertTrue(text, text.startsWith("success:[{") && text.contains("\"txnType\":\"DEBIT\"")
                && text.contains("\"amount\":\"000000001000\""));

        // each debit uses its token up: the counter moves on and one amount gives another cryptogram each time; once
        // the download's five tokens are used, a debit is refused and the SDK fetches more
        Set<String> cryptograms = new HashSet<>();
        for (int atc = 1; atc <= 5; atc++) {
            text = atc == 1 ? text : debit(screen);
            assertTrue(text, text.contains(String.format("\"atc\":\"%04X\"", atc)));
            cryptograms.add(text.replaceAll(".*\"cryptogram\":\"(\\w+)\".*", "$1"));
        }
        assertEquals(5, cryptograms.size());
        CardManager cards = CardManager.getInstance();
        assertFalse(cards.activeCardValidForProcessing());
        assertTrue(debit(screen).startsWith("failure:"));
        TestServer.idleUntil(cards::activeCardValidForProcessing);
        assertTrue(debit(screen).contains("\"atc\":\"0006\""));
    }

    /** A debit of $10 on the SDK test screen; what the screen shows. */
    private static String debit(NofsActivity screen) {
        TextView result = screen.findViewById(R.id.tvDebit);
        result.setText("");
        screen.findViewById(R.id.btnDebit).performClick();
        TestServer.idleUntil(() -> result.getText().length() > 0);
        return result.getText().toString();
    }
}
