package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.abl.netspay.host.NetsHostStandIn;
import com.quamera.nofsdk.card.CardDataCipher;
import com.quamera.nofsdk.card.TlvElement;
import com.quamera.nofsdk.card.TlvTag;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quamera.nofsdk.request.NofRegistrationWebViewActivity;

import zenvoza.cloudpick.activity.AddPaymentActivity;
import zenvoza.cloudpick.activity.WalletActivity;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.nof.NetsSDKTools;

/** The NETS card SDK: initialization against the card host stand-in, and the TLV and padding rules it rests on. */
// FuncPtrCheck's native check has no library under Robolectric: instrumenting its package makes the native a no-op.
@Config(instrumentedPackages = "com.caldefen.android.internal.vguard.engine.checks")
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

    @After
    public void tearDown() {
        if (VGuardService.getINSTANCE() != null) {
            VGuardService.getINSTANCE().clearVos();
        }
        NofService.clearData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initializeScansTheDeviceAndLogsInToTheCardHost() {
        Context app = RuntimeEnvironment.getApplication();
        AtomicReference<String> outcome = new AtomicReference<>();
        NetsSDKTools.initialize(app, new StatusCallback<String, String>() {
            @Override
            public void success(String s) {
                outcome.set("ok:" + s);
            }

            @Override
            public void failure(String s) {
                outcome.set("fail:" + s);
            }
        });
        TestServer.idleUntil(() -> outcome.get() != null);
        assertTrue(outcome.get(), outcome.get().startsWith("ok:"));
        assertTrue(NetsSDKTools.isNofService());
    }

    @Test
    public void tlvParsesShortAndLongFormAndEncodesBack() {
        String counter = "9F36020017";
        TlvElement atc = TlvElement.parse(new ByteArrayInputStream(hex(counter)));
        assertEquals(TlvTag.APPLICATION_TRANSACTION_COUNTER.id, atc.tlvTag.id);
        assertEquals("0017", atc.getValueHex().toUpperCase());
        assertEquals(counter, atc.encode().toUpperCase());

        StringBuilder longForm = new StringBuilder("DF0281C8");
        for (int i = 0; i < 200; i++) {
            longForm.append("AB");
        }
        TlvElement data = TlvElement.parse(new ByteArrayInputStream(hex(longForm.toString())));
        assertEquals(200, data.getValue().length);
        assertEquals(longForm.toString(), data.encode().toUpperCase());

        assertNull(TlvElement.parse(new ByteArrayInputStream(new byte[0])));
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
        TestServer.login("91234567", "demo1234");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own screens
        }
    }

    /** Add payment -> NETS: the SDK starts up and opens its registration screen. */
    private static ActivityController<AddPaymentActivity> tapNets() {
        ActivityController<AddPaymentActivity> add = Robolectric.buildActivity(AddPaymentActivity.class,
                AddPaymentActivity.newIntent(app(), false)).setup();
        View nets = add.get().findViewById(R.id.llNets);
        TestServer.idleUntil(() -> nets.getVisibility() == View.VISIBLE);
        nets.performClick();
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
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
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, WalletActivity.newIntent(app())).setup().get();
        TextView amount = wallet.findViewById(R.id.tv_amount);
        TestServer.idleUntil(() -> amount.getText().length() > 0);
        RecyclerView list = wallet.findViewById(R.id.rv_card);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    // ---------------------------------------------------------------- job 4 (card registration)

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

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
