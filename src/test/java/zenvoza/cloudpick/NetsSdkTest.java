package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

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

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
