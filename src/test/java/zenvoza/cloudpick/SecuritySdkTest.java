package zenvoza.cloudpick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.InputType;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.SecureKeyboardView;
import com.caldefen.android.SecureLogger;
import com.caldefen.android.TestKeysDetector;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.SyncBase;
import com.quamera.nofsdk.request.VGuardService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The security SDK as the card SDK's VGuardService drives it: VOS start, the scan, its SCAN_COMPLETE broadcasts; the secure keypad. */
// FuncPtrCheck's native check has no library under Robolectric: instrumenting its package makes the native a no-op.
@Config(instrumentedPackages = "com.caldefen.android.internal.vguard.engine.checks")
@RunWith(RobolectricTestRunner.class)
public class SecuritySdkTest {

    @After
    public void tearDown() {
        if (VGuardService.getINSTANCE() != null) {
            VGuardService.getINSTANCE().clearVos();
        }
        EngineConfig.jsonConfig = null;
    }

    /**
     * A stand-in profile: the detectors look their threat entries up under hidden keys, so this one
     * answers every key with an entry whose fields come out as class, name and info, in the order
     * they are read. No key is known or decoded.
     */
    private static JSONObject anyKeyProfile() {
        return new JSONObject() {
            @Override
            public JSONObject getJSONObject(String name) {
                return new JSONObject() {
                    final String[] fields = {"class", "name", "info"};
                    int next;

                    @Override
                    public String getString(String field) {
                        return fields[next++ % fields.length];
                    }
                };
            }
        };
    }

    @Test
    public void vguardStartsVosAndBothScanPhasesReachTheService() {
        Context app = RuntimeEnvironment.getApplication();
        SyncBase.STAT = 0;
        VGuardService.initialize(app);
        // The native phase and the Java phase each broadcast SCAN_COMPLETE; the second ends the start-up.
        TestServer.idleUntil(() -> VGuardService.getINSTANCE().scanCount == 2);
        assertTrue(VGuardService.getINSTANCE().vGuardMgr.getIsVosStarted());
        assertEquals(1, SyncBase.STAT);
        assertTrue(NofService.getErrorDetected().isEmpty());
        assertNull(NofService.getThreatClassNameInfo());
    }

    @Test
    public void testKeysBuildIsReportedToTheCardSdk() {
        ShadowBuild.setTags("test-keys");
        EngineConfig.jsonConfig = anyKeyProfile();
        VGuardService.initialize(RuntimeEnvironment.getApplication());
        TestServer.idleUntil(() -> VGuardService.getINSTANCE().scanCount == 2);
        assertEquals("class", NofService.getThreatClass());
        assertEquals("name", NofService.getThreatName());
        assertEquals("info", NofService.getThreatInfo());
        assertArrayEquals(new String[] {"class,name,info"}, NofService.getThreatClassNameInfo());
    }

    @Test
    public void theSecureKeypadOpensForTextAndNumbersAndTypesItsKeys() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VKSecureEditText field = new VKSecureEditText(screen);
        press(field.keyboardController, "q");
        assertEquals("q", field.getText().toString());

        VKSecureEditText pin = new VKSecureEditText(screen);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER);
        SecureKeyboardView digits = new SecureKeyboardView(pin, true, pin, VKSecureEditText.getCapsLockState(pin));
        digits.createKeyboardView();   // the numeric keypad, its digits shuffled
        press(digits, "7");
        assertEquals("7", pin.getText().toString());
    }

    /** Taps the key labelled so on the keypad shown, as its KeyboardView reports a tap. */
    private static void press(SecureKeyboardView keypad, String label) {
        for (Keyboard.Key key : keypad.keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                keypad.onKey(key.codes[0], key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void testKeysDetectorFollowsBuildTags() {
        if (EngineConfig.listener == null) {
            EngineConfig.listener = new SecureLogger(RuntimeEnvironment.getApplication());
        }
        ShadowBuild.setTags("test-keys");
        assertEquals(1, new TestKeysDetector().detect().size());
        ShadowBuild.setTags("release-keys");
        assertEquals(0, new TestKeysDetector().detect().size());
        ShadowBuild.setTags(null);
        assertEquals(0, new TestKeysDetector().detect().size());
    }
}
