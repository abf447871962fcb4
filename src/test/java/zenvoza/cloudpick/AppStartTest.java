package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvoza.cloudpick.activity.FirstGuideActivity;
import zenvoza.cloudpick.activity.LoginActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.utils.AppData;

/** App -> MainActivity: first run, not logged in, logged in with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static String nextScreen(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FirstGuideActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userNotLoggedInGoesToLogin() {
        AppData.getAppData().put("key_has_opened", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void loggedInUserSeesHomeTabWithServerDataAndSwitchesTabs() {
        AppData.getAppData().put("key_has_opened", true);
        TestServer.login("91234567", "demo1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, activity.getCurrentItem());
        TextView points = activity.findViewById(R.id.tv_loyalty);
        TestServer.idleUntil(() -> "507".equals(points.getText().toString()));

        activity.findViewById(R.id.tab_rewards).performClick();
        assertEquals(2, activity.getCurrentItem());
        activity.switchTo(1);
        assertEquals(1, activity.getCurrentItem());
    }
}
