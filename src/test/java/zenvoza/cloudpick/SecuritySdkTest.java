package zenvoza.cloudpick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.inputmethodservice.Keyboard;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.SecureKeyboardView;
import com.caldefen.android.ThreatRecord;
import com.caldefen.android.VGuardImpl;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.vguard.ActivityLifecycleHook;
import com.caldefen.android.vguard.AppInBackgroundFinder;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.VGuardService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import stubs.server.ThreatIntelServer;

/**
 * The security SDK as the card SDK's VGuardService and a caller drive it: the VOS start (refused: no licence material
 * is here) and the checks behind it, then, handed the state past the start, the scan and its SCAN_COMPLETE broadcasts,
 * the reports to the threat-intelligence server stand-in, crash reports, and the secure keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySdkTest {

    /** The storage key of the engine's records that a started VOS hands back: a test value (it opens no check). */
    private static final byte[] STORAGE_KEY = new byte[16];

    private ThreatIntelServer server;

    @After
    public void tearDown() {
        if (VGuardService.getINSTANCE() != null) {
            VGuardService.getINSTANCE().clearVos();
        }
        if (VGuardImpl.instance != null) {
            VGuardImpl.instance.destroy();
        }
        if (server != null) {
            server.stop();
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
        EngineConfig.jsonConfig = null;
        EngineConfig.publicKey = null;
        EngineConfig.pendingLabel = "";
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
    public void aStartedEngineHoldingNoProfileFailsItsExpiryAndAccessCheck() throws Exception {
        VGuardImpl engine = VGuardImpl.getInstance(RuntimeEnvironment.getApplication());
        List<Exception> refused = Collections.synchronizedList(new ArrayList<>());
        engine.setVGExceptionHandler(refused::add);
        TestServer.idleUntil(() -> refused.size() == 1);
        engine.engine.submit(() -> { }).get();
        engine.finishScan(0);   // what a start that succeeded would hand on: the expiry and access check comes first
        TestServer.idleUntil(() -> refused.size() == 2);
        assertFalse(engine.getIsVosStarted());
        engine.requestScan();   // and no scan runs
        TestServer.idleUntil(() -> refused.size() == 3);
        assertNull(engine.scanner);
    }

    @Test
    public void testKeysBuildIsReportedToTheCardSdk() {
        ShadowBuild.setTags("test-keys");
        EngineConfig.jsonConfig = anyKeyProfile();
        // The native phase and the Java phase each broadcast SCAN_COMPLETE; the second ends the start-up.
        TestServer.vguardServicePastTheStart();
        assertEquals("class", NofService.getThreatClass());
        assertEquals("name", NofService.getThreatName());
        assertEquals("info", NofService.getThreatInfo());
        assertArrayEquals(new String[] {"class,name,info"}, NofService.getThreatClassNameInfo());
    }

    @Test
    public void threatReportsReachTheServerWhoseAcknowledgementMarksTheRecordsAndWhichRefusesTheLicence() throws Exception {
        server = ThreatIntelServer.start();
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", server.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        ShadowBuild.setTags("test-keys");
        EngineConfig.jsonConfig = anyKeyProfile();
        VGuardImpl engine = TestServer.securityEnginePastTheStart();
        EngineConfig.publicKey = STORAGE_KEY;
        List<Exception> errors = Collections.synchronizedList(new ArrayList<>());
        engine.setVGExceptionHandler(errors::add);
        engine.setThreatIntelligenceServerURL(server.url());

        engine.requestScan();
        TestServer.idleUntil(() -> !ours().isEmpty() && ours().stream().allMatch(r -> r.synchronised));
        assertEquals("name", server.threatReports.get(0).getAsJsonObject("threat_info")
                .getAsJsonArray("threats").get(0).getAsJsonObject().get("name").getAsString());

        assertTrue(engine.sendDeviceInfo());
        VGuardImpl.startWithClientInfo(engine, true, VGuardImpl.getAppInfo(engine));
        assertEquals(1, server.deviceInfo.size());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), server.appInfo.get(0).getAsJsonObject("app_info").get("app_bundle_id").getAsString());

        ActivityLifecycleHook hook = new ActivityLifecycleHook(engine);   // as VGuardService sets it up
        engine.onPause(hook);
        TestServer.idleUntil(() -> AppInBackgroundFinder.getInstance().wasInBackground());
        engine.onResume(hook);   // back from the background: the licence and session are asked for, and refused
        TestServer.idleUntil(() -> !errors.isEmpty());
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("did not confirm the licence"));
    }

    /** The stored threat records of this test's scan (earlier tests' records were stored without a storage key). */
    private static List<ThreatRecord> ours() {
        return ((List<ThreatRecord>) EngineConfig.listener.getRecords()).stream()
                .filter(r -> "name".equals(r.threatName)).collect(Collectors.toList());
    }

    @Test
    public void aCrashIsQueuedAsTheQueueReadsIt() throws Exception {
        VGuardImpl engine = TestServer.securityEnginePastTheStart();
        EngineConfig.publicKey = STORAGE_KEY;
        engine.setAllowSendStacktraceLog(true);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("card reader jammed");
        });
        crashing.start();
        crashing.join();
        HttpRequest queued = EngineConfig.listener.nextRequest();
        assertTrue(queued.data, queued.data.contains("card reader jammed"));
        EngineConfig.listener.discardRequest(queued);
    }

    @Test
    public void theSecureKeypadOpensForTextAndTypesItsKeys() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VKSecureEditText field = new VKSecureEditText(new ContextWrapper(screen));   // as a wrapped context inflates it
        press(field.keyboardController, "q");
        press(field.keyboardController, "w");
        press(field.keyboardController, "e");
        assertEquals("qwe", field.getText().toString());
        field.setSelection(3, 1);                            // "we", selected backward: a key replaces it
        press(field.keyboardController, "r");
        assertEquals("qr", field.getText().toString());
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
}
