package zenvoza.cloudpick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abl.netspay.host.NetsHostStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvoza.cloudpick.activity.MainActivity;

/**
 * The start command: does the host's part only. Starts the server stand-ins the app talks to (the shop server
 * and the NETS card host), then App and the launcher screen under Robolectric (configured by
 * robolectric.properties, as the tests are), and prints what the screen shows.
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
        public void show() throws Exception {
            TestServer.start();
            System.out.println("Shop server stand-in: " + System.getProperty("zenvoza.server"));
            // the app's settings (R.array.app_list) name the card host on this port
            new NetsHostStandIn().start(NetsHostStandIn.DEFAULT_PORT);
            System.out.println("NETS card host stand-in: http://127.0.0.1:" + NetsHostStandIn.DEFAULT_PORT);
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
