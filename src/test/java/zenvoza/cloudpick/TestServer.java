package zenvoza.cloudpick;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.VGuardImpl;
import com.quamera.nofsdk.request.VGuardService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.ShopServer;
import zenvoza.cloudpick.activity.AccountLoginActivity;
import zenvoza.cloudpick.model.User;

/**
 * Test helper: a fresh shop server stand-in for each test, on one free port that the app's setting points at,
 * and no user signed in.
 */
final class TestServer {
    private static ShopServer server;

    static synchronized void start() {
        int port = 0;
        if (server != null) {
            settle(); // the last test's replies land on its own screens and user, not on this test's
            ShadowToast.reset();
            port = server.port();
            server.stop();
        }
        server = ShopServer.start(port);
        System.setProperty("zenvoza.server", "http://127.0.0.1:" + server.port());
        User.clearUser();
        try { // a click's re-enable post is dropped with the last test's looper
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true); // the last tests' screens stay subscribed to the app's bus: a new bus for each test
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The push token the shop server holds for the user with this phone number. */
    static String pushToken(String phone) {
        return server.pushToken(phone);
    }

    /** Logs in as a user does, on the phone + password screen. */
    static void login(String phone, String password) {
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.tv_continue).performClick();
        idleUntil(screen::isFinishing); // the login's reply has opened the next screen
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screen that login opens is the caller's to start
        }
    }

    /** The screen `from` started next, set up (the login screen's own start of MainActivity is passed over). */
    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent[] next = {null};
        idleUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Lets the replies on their way land while their screen is still there (unbind nulls its views). */
    static void settle() {
        try {
            java.lang.reflect.Field field = zenvoza.cloudpick.utils.http.Requests.class.getDeclaredField("client");
            field.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
            do { // a reply may ask for more
                idleUntil(() -> calls.runningCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            } while (calls.runningCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1200; i++) { // up to 30 s: a loaded machine is slow
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view once what is waiting has run (a click's re-enable), then runs what the tap posts. */
    static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    static void toastIs(String expected) {
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row's view at a position, the list laid out 1080 wide; null while no holder is bound there. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The security engine as a licensed start leaves it. VOS starts only with the provisioning payload and customer
     * key the app is licensed with, and none is here: the start is refused. Tests begin behind it: the engine is
     * handed the state a started VOS leaves (started, talking to servers); no key is made and no check is passed.
     */
    static VGuardImpl securityEnginePastTheStart() {
        try {
            VGuardImpl engine = VGuardImpl.getInstance(RuntimeEnvironment.getApplication());
            AtomicReference<Exception> refused = new AtomicReference<>();
            engine.setVGExceptionHandler(refused::set);
            idleUntil(() -> refused.get() != null);
            engine.engine.submit(() -> { }).get(); // the start task has ended
            engine.vosStarted = true;
            EngineConfig.stateCode = 1;
            return engine;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The card SDK's VGuardService set up with that engine, its start-up scans done. */
    static void vguardServicePastTheStart() {
        securityEnginePastTheStart();
        VGuardService.initialize(RuntimeEnvironment.getApplication());
        VGuardService.onActivityResumed(null);
        idleUntil(() -> VGuardService.getINSTANCE().scanCount == 2);
    }

    private TestServer() {
    }
}
