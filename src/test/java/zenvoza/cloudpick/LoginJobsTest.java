package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvoza.cloudpick.TestServer.click;
import static zenvoza.cloudpick.TestServer.idle;
import static zenvoza.cloudpick.TestServer.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvoza.cloudpick.activity.AccountLoginActivity;
import zenvoza.cloudpick.activity.AddPaymentActivity;
import zenvoza.cloudpick.activity.FirstGuideActivity;
import zenvoza.cloudpick.activity.LanguageSettingActivity;
import zenvoza.cloudpick.activity.LockActivity;
import zenvoza.cloudpick.activity.LoginActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.SettingActivity;
import zenvoza.cloudpick.activity.SmsActivity;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;
import zenvoza.cloudpick.widget.CaptchaDialog;
import zenvoza.cloudpick.widget.LockView;

/** First-run guide, SMS and password login, version check, sign out, language, app lock. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final String PHONE = "91234567";
    /** Everything printed; the server stand-in prints each SMS code it sends. */
    private static final StringBuffer printed = new StringBuffer();

    @BeforeClass
    public static void teeStdout() {
        PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                original.write(b);
                line.write(b);
                if (b == '\n') {
                    printed.append(line.toString());
                    line.reset();
                }
            }
        }, true));
    }

    @Before
    public void setUp() {
        TestServer.start();
        printed.setLength(0);
        AppData.getAppData().put("key_has_opened", true);
    }

    // ---------------------------------------------------------------- helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String nextScreen(Activity activity) {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The last SMS code the server stand-in sent to the phone (it prints each one). */
    private static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to .*" + phone + ": your code is (\\d{6})").matcher(printed);
        String code = null;
        while (m.find())
            code = m.group(1);
        return code;
    }

    /** Opens the SMS screen from the login screen, as the user does, and waits for the code to be sent. */
    private static SmsActivity smsScreen(String phone) {
        LoginActivity login = open(LoginActivity.class, LoginActivity.newIntent(app(), false));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        click(login.findViewById(R.id.tv_continue));
        Intent intent = next(login);
        assertEquals(SmsActivity.class.getName(), intent.getComponent().getClassName());
        SmsActivity sms = open(SmsActivity.class, intent);
        TestServer.idleUntil(() -> smsCode(phone) != null);
        return sms;
    }

    private static void typeCode(SmsActivity sms, String code) {
        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
    }

    private static MainActivity mineTab() {
        TestServer.login(PHONE, "demo1234");
        MainActivity main = open(MainActivity.class, MainActivity.newIntent(app(), false, null));
        main.switchTo(3);
        TestServer.settle(); // the home tab's popups are up before the question asked next
        return main;
    }

    private static LockActivity lockScreen(int status) {
        return open(LockActivity.class, new Intent(app(), LockActivity.class).putExtra("status", status));
    }

    /** Draws a pattern over the 3 x 3 cells (numbered 1-9 row by row). */
    private static void draw(LockActivity lock, int... cells) {
        LockView view = lock.findViewById(R.id.lock_view);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue("lock view laid out", size > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = ((cells[i] - 1) % 3 + 0.5f) * size, y = ((cells[i] - 1) / 3 + 0.5f) * size;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    // ---------------------------------------------------------------- first-run guide

    @Test
    public void firstRunGuideSkipMarksOpenedAndOpensLogin() {
        AppData.getAppData().put("key_has_opened", false);
        MainActivity main = open(MainActivity.class, MainActivity.newIntent(app(), false, null));
        FirstGuideActivity guide = open(FirstGuideActivity.class, next(main));
        click(guide.findViewById(R.id.tv_skip));
        assertTrue(AppData.getAppData().getAsBoolean("key_has_opened"));
        assertEquals(LoginActivity.class.getName(), nextScreen(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideOpenedLaterShowsBackInsteadOfSkip() {
        FirstGuideActivity guide = open(FirstGuideActivity.class, FirstGuideActivity.newIntent(app()));
        assertEquals(View.GONE, guide.findViewById(R.id.tv_skip).getVisibility());
        click(guide.findViewById(R.id.iv_back));
        assertTrue(guide.isFinishing());
        assertNull(next(guide));
    }

    // ---------------------------------------------------------------- phone + SMS code

    @Test
    public void smsCodeFromTheServerSignsIn() {
        SmsActivity sms = smsScreen(PHONE);
        assertEquals(app().getString(R.string.sms_send_success), toast());
        typeCode(sms, smsCode(PHONE));
        TestServer.idleUntil(User::isLogin);
        idle();
        assertEquals(MainActivity.class.getName(), nextScreen(sms));
        assertTrue(sms.isFinishing());
        assertEquals(PHONE, User.getUser().getMobile());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        SmsActivity sms = smsScreen(PHONE);
        String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";
        typeCode(sms, wrong);
        TestServer.idleUntil(() -> "Wrong verification code".equals(toast()));
        assertFalse(User.isLogin());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void newPhoneIsRegisteredAndAskedForAPaymentMethod() {
        SmsActivity sms = smsScreen("98765432");
        typeCode(sms, smsCode("98765432"));
        TestServer.idleUntil(() -> shadowOf(sms).peekNextStartedActivity() != null); // once the new user is saved
        ActivityController<AddPaymentActivity> add = Robolectric.buildActivity(AddPaymentActivity.class, next(sms)).setup();
        assertEquals(AddPaymentActivity.class.getName(), add.getIntent().getComponent().getClassName());

        // DBS PayLah! linked, the app comes back through the callback URL: the new user goes on to the home screen
        add.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pcikgodbs://com.cloudpick.sg.dbs")));
        assertEquals(MainActivity.class.getName(), nextScreen(add.get()));
        assertTrue(add.get().isFinishing());
    }

    @Test
    public void loginScreenStopsEmptyPhoneAndUnacceptedTerms() {
        LoginActivity login = open(LoginActivity.class, LoginActivity.newIntent(app(), false));
        click(login.findViewById(R.id.tv_continue));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), app().getString(R.string.please_input_phone_number)));
        dialog.dismiss();

        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        click(login.findViewById(R.id.tv_continue));
        dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), app().getString(R.string.agreement_msg)));
        assertNull(next(login));
    }

    @Test
    public void captchaIsAskedAfterRepeatedSendsAndAWrongAnswerGetsANewOne() {
        SmsActivity sms = smsScreen(PHONE);
        for (int sent = 2; sent <= 3; sent++) {
            click(sms.findViewById(R.id.layout_again_send));
            final int n = sent;
            // the app has its reply too: a late "sent" reply would close the captcha asked for next
            TestServer.idleUntil(() -> printed.toString().split("your code is").length - 1 == n && ShadowToast.shownToastCount() == n);
        }
        String lastCode = smsCode(PHONE);
        click(sms.findViewById(R.id.layout_again_send));
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        CaptchaDialog captcha = (CaptchaDialog) ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());

        ((EditText) captcha.findViewById(R.id.et_captcha)).setText("0000");
        click(captcha.findViewById(R.id.tv_captcha_ok));
        TestServer.idleUntil(() -> "Wrong characters, please try again".equals(toast()));
        assertTrue(captcha.isShowing());
        assertEquals(lastCode, smsCode(PHONE));
    }

    // ---------------------------------------------------------------- phone + password

    @Test
    public void passwordLoginOpensMain() {
        LoginActivity login = open(LoginActivity.class, LoginActivity.newIntent(app(), false));
        click(login.findViewById(R.id.tv_password_login));
        AccountLoginActivity screen = open(AccountLoginActivity.class, next(login));
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) screen.findViewById(R.id.et_password)).setText("demo1234");
        click(screen.findViewById(R.id.tv_continue));
        TestServer.idleUntil(User::isLogin);
        idle();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
        assertTrue(login.isFinishing()); // Back on the home screen does not return to the login
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        AccountLoginActivity screen = open(AccountLoginActivity.class, AccountLoginActivity.newIntent(app(), false));
        EditText phone = screen.findViewById(R.id.et_phone), password = screen.findViewById(R.id.et_password);
        click(screen.findViewById(R.id.tv_continue));
        assertEquals(app().getString(R.string.please_input_phone_number), toast());
        phone.setText(PHONE);
        click(screen.findViewById(R.id.tv_continue));
        assertEquals(app().getString(R.string.please_input_password), toast());

        password.setText("wrong");
        click(screen.findViewById(R.id.tv_continue));
        TestServer.idleUntil(() -> "Wrong phone number or password".equals(toast()));
        assertFalse(User.isLogin());
        assertFalse(screen.isFinishing());
    }

    // ---------------------------------------------------------------- version check

    @Test
    public void loginScreenOffersTheNewerVersionOnlyWhenAsked() {
        LoginActivity quiet = open(LoginActivity.class, LoginActivity.newIntent(app(), false));
        Dialog before = ShadowDialog.getLatestDialog();

        LoginActivity login = open(LoginActivity.class, LoginActivity.newIntent(app(), true));
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, app().getString(R.string.version_new, "2.3.0")));
        click(findText(root, app().getString(R.string.version_later)));
        assertFalse(dialog.isShowing());
        assertFalse(quiet.isFinishing());
        assertNull(next(login));
    }

    // ---------------------------------------------------------------- sign out

    @Test
    public void signOutFromMineTabEndsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = mineTab();
        User signedIn = User.getUser();
        while (next(main) != null) {
            // screens the home tab opened before
        }
        click(main.findViewById(R.id.tvSignOut));
        ViewGroup content = main.findViewById(android.R.id.content); // the sign-out question is the top popup
        click(findText(content.getChildAt(content.getChildCount() - 1), app().getString(R.string.ok)));
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        assertFalse(User.isLogin());

        // the server no longer takes the old session
        User.saveUser(signedIn);
        String url = String.format(Constants.URL_USER_INFO, signedIn.getUserId());
        TestServer.idleUntil(() -> {
            try {
                return "UCS0010001".equals(Requests.get(url, null, Response.class).getCode());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    // ---------------------------------------------------------------- settings, language

    @Test
    public void languageChosenInSettingsAppliesToTheScreens() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.llSetting));
        SettingActivity settings = open(SettingActivity.class, next(main));
        click(settings.findViewById(R.id.llLanguage));
        LanguageSettingActivity language = open(LanguageSettingActivity.class, next(settings));
        assertTrue(((RadioButton) language.findViewById(R.id.rbFollowSys)).isChecked());
        click(language.findViewById(R.id.rlLanguageChinese));
        click(language.findViewById(R.id.tvSave));

        Intent restart = next(language);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = open(MainActivity.class, restart);
        assertEquals("zh", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("首页", ((TextView) again.findViewById(R.id.tab_home)).getText().toString());
        LanguageSettingActivity reopened = open(LanguageSettingActivity.class,
                new Intent(app(), LanguageSettingActivity.class));
        assertTrue(((RadioButton) reopened.findViewById(R.id.rbChinese)).isChecked());
    }

    // ---------------------------------------------------------------- app lock

    /** Home pressed on the screen, then the user comes back to it. */
    private static void leaveAndComeBack(ActivityController<? extends Activity> screen) {
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        screen.pause().stop().restart().resume();
    }

    @Test
    public void patternSetInSettingsUnlocksTheLockScreen() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.llSetting));
        ActivityController<SettingActivity> shown = Robolectric.buildActivity(SettingActivity.class, next(main)).setup();
        SettingActivity settings = shown.get();
        leaveAndComeBack(shown);
        assertNull(next(settings)); // no pattern yet: no lock
        click(settings.findViewById(R.id.llLock));
        LockActivity set = open(LockActivity.class, next(settings));
        draw(set, 1, 2, 3, 6);
        assertEquals(app().getString(R.string.again_ver), ((TextView) set.findViewById(R.id.tip_lock)).getText().toString());
        draw(set, 1, 5, 9);
        assertEquals(app().getString(R.string.lock_error_tip), toast());
        draw(set, 1, 2, 3, 6);
        assertEquals(app().getString(R.string.set_lock_success), toast());
        assertTrue(set.isFinishing());

        leaveAndComeBack(shown);
        Intent lock = next(settings);
        assertTrue(lock.getBooleanExtra("HOME", false));
        LockActivity verify = open(LockActivity.class, lock);
        draw(verify, 1, 2, 3, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void fiveWrongPatternsLockOutAndTheLockoutOutlivesTheScreen() {
        zenvoza.cloudpick.utils.SpUtils.putString(LockActivity.LOCK, "1&2&3");
        ActivityController<LockActivity> first = Robolectric.buildActivity(LockActivity.class,
                new Intent(app(), LockActivity.class).putExtra("status", 1)).setup();
        LockActivity lock = first.get();
        for (int i = 0; i < 5; i++)
            draw(lock, 7, 8, 9);
        TextView tip = lock.findViewById(R.id.tip_lock_1);
        TestServer.idleUntil(() -> tip.getText().toString().startsWith("Try again in"));
        draw(lock, 1, 2, 3);
        assertFalse(lock.isFinishing());
        first.pause().stop().destroy();

        LockActivity reopened = lockScreen(1);
        draw(reopened, 1, 2, 3);
        assertFalse(reopened.isFinishing());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.tip_lock_1).getVisibility());
    }
}
