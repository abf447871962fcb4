package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.firebase.MyFirebaseMessagingService;
import zenvoza.cloudpick.utils.AppData;

/**
 * App config fetched and the push token uploaded when MainActivity starts, push messages that open MainActivity on a
 * tab (the card host's messages are NetsSdkTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndConfigTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppData.getAppData().put("key_has_opened", true);
        TestServer.login("91234567", "demo1234");
    }

    @Test
    public void mainActivityStoresTheImageHostFromConfig() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> String.valueOf(AppData.getAppData().getAsString("img")).endsWith("/img/"));
        assertTrue(String.valueOf(AppData.getAppData().getAsString("img")).startsWith(System.getProperty("zenvoza.server")));
    }

    @Test
    public void signedInMainActivityUploadsThisInstallsPushToken() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> TestServer.pushToken("91234567") != null);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), TestServer.pushToken("91234567"));
    }

    private static Intent pushAndOpen(String action) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("action", action),
                new RemoteMessage.Notification("Your order", "Paid")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your order", shadowOf(posted).getContentTitle().toString());
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageOpensMainActivityOnItsTab() {
        Intent opened = pushAndOpen("app_action_orderlist");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(1, activity.getCurrentItem());
    }

    @Test
    public void unknownPushActionOpensTheHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, pushAndOpen("no_such_action")).setup().get();
        assertEquals(0, activity.getCurrentItem());
    }
}
