package zenvoza.cloudpick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caldefen.android.EngineConfig;
import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.SyncBase;
import com.quamera.nofsdk.request.VGuardService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The security SDK as the card SDK's VGuardService drives it: VOS start, the scan, its SCAN_COMPLETE broadcasts. */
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
}
