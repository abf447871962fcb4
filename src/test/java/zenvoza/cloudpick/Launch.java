package zenvoza.cloudpick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.utils.AppData;

/**
 * The start command: does the host's part only. Starts the shop server stand-in, then App and the launcher
 * screen under Robolectric, and prints what the screen shows. With -Dlogin=PHONE:PASSWORD the user has seen
 * the guide and logs in first.
 */
public class Launch {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() {
            TestServer.start();
            System.out.println("Shop server stand-in: " + System.getProperty("zenvoza.server"));
            String login = System.getProperty("login");
            if (login != null && !login.isEmpty()) {
                AppData.getAppData().put("key_has_opened", true);
                String[] account = login.split(":", 2);
                TestServer.login(account[0], account[1]);
            }
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                System.out.println("MainActivity opened " + next.getComponent().getShortClassName());
                screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
            }
            long until = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < until) {
                TestServer.idleUntil(() -> true);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view, String indent) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent);
                }
            }
        }
    }
}
