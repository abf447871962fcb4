/*
 * Shows a pattern lock screen. With status 1 (the default) it checks a drawn pattern against one
 * saved in SpUtils; with any other status it records a new pattern drawn twice and saves it when
 * both draws match. While the activity is resumed, fingerprint authentication also runs when the
 * device supports it and no lockout is active, and its success sets RESULT_OK and finishes just as
 * a correct pattern does. Five wrong patterns, or the fingerprint error code handled in the
 * callback, start a 60-second lockout driven by a Timer whose ticks reach the UI through mHandler.
 * A lockout still running at onDestroy is saved, and initVariables resumes it on the next launch.
 */
package zenvoza.cloudpick.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.utils.SpUtils;
import zenvoza.cloudpick.utils.TipHelp;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.widget.LockView;

public class LockActivity extends BaseActivity {
    public static final String LOCK = "NTT_LOCK";
    public static final String LOCK_SHOW_SPAN = "lock_show_span";

    /**
     * Wrong-pattern attempts left in check mode; reaching 0 starts the lockout, and the handler
     * resets it to 5 when the lockout ends.
     */
    public int TIME = 5;
    /**
     * Seconds left in a lockout; the timer task takes one off per second, and initVariables may
     * preset it from a saved lockout.
     */
    public int times = 60;

    public static final String LOCK_TIME = "LOCK_TIME";
    public static final String NEW_TIME = "NEW_TIME";

    private Timer timer = null;
    private boolean isHome = false;
    /**
     * 1 means check the saved pattern; any other value from the "status" extra means set a new
     * one.
     */
    private int status = 1;
    /**
     * Which draw this is in set mode: draw 1 is recorded, and draws 2 and later are compared with
     * it.
     */
    private int count = 1;

    /**
     * Holds the saved pattern in check mode and the first draw in set mode.
     */
    List<Integer> intList = new ArrayList<>();
    /**
     * False during a lockout; it gates both pattern input on the LockView and fingerprint
     * listening.
     */
    public boolean isVerification = true;


    private BroadcastReceiver receiver = null;
    private TimerTask timerTask = null;

    @OnClick(R.id.iv_back)
    void back(View view) {
        // When the activity was launched with HOME true, back sends the user to the home screen
        // with a new-task intent instead of finishing this activity.
        if (isHome) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same HOME rule as back, applied to the system back key.
        if (isHome) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @BindView(R.id.lock_view)
    LockView lockView;

    @BindView(R.id.tip_lock)
    TextView tipView;
    @BindView(R.id.tip_lock_1)
    TextView tipView1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        status = getIntent().getIntExtra("status", 1);


        if (getIntent().hasExtra("HOME")) {
            isHome = getIntent().getBooleanExtra("HOME", false);
        }

        lockView.setStatus(status);
        lockView.setVerfication(isVerification);

        if (status == 1) {
            // The saved pattern is integers joined by &; splitting an empty stored value gives one
            // empty element, which Integer.parseInt rejects with NumberFormatException, so check
            // mode expects a pattern to have been saved already.
            intList = getListForString(SpUtils.getStringDefString(LOCK, ""));
            lockView.setStandard(intList);
        } else {
            tipView.setText(getResources().getString(R.string.lock_ver));
        }


        lockView.setOnDrawCompleteListener(new LockView.OnDrawCompleteListener() {
            @Override
            public void onComplete(boolean success, List<Integer> list) {
                if (status == 1) {
                    if (success) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        TipHelp.VibrateError(mActivity);

                        // Each wrong draw uses one attempt: starting from 5, the fifth failure
                        // brings TIME to 0 and starts the lockout.
                        TIME--;
                        if (TIME <= 0) {
                            startTimer();
                        }
                    }
                } else {
                    // Example: a first draw [0,1,2] is copied into intList and count goes to 2. A
                    // second draw [0,1,2] passes check and is saved as "0&1&2". A mismatch only
                    // shows an error and leaves intList as it is, so the third draw is again
                    // compared with the first.
                    if (count >= 2) {
                        if (check(list)) {
                            SpUtils.putString(LOCK, getStringForList(list));
                            Tools.ToastMessage(mActivity, getResources().getString(R.string.set_lock_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Tools.ToastMessage(mActivity, getResources().getString(R.string.lock_error_tip));

                        }
                    } else {
                        tipView.setText(getResources().getString(R.string.again_ver));
                        for (int i = 0; i < list.size(); i++) {
                            intList.add(list.get(i));
                        }
                    }

                    count++;
                }
            }
        });

        //调用指纹

        if (supportFingerprint()) {

            // Key generation must come before initCipher, which loads the key by the same alias to
            // initialise the cipher that is later passed to authenticate.
            initKey();
            initCipher();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintManager = getSystemService(FingerprintManager.class);
            }
        }

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Resumes a lockout cut short by onDestroy: with 40 seconds saved and 15 seconds elapsed,
        // times becomes 25 and the timer restarts. Saved values outside 1 to 59, or a lockout that
        // has already run out, are ignored.
        int savedSeconds = SpUtils.getInt(LOCK_TIME);
        long savedAt = SpUtils.getLong(NEW_TIME);
        long now = System.currentTimeMillis();
        if (savedSeconds > 0 && savedSeconds < 60) {
            if ((now - savedAt) / 1000 < savedSeconds) {
                times = (int) (savedSeconds - (now - savedAt) / 1000);
                startTimer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts on every resume and stops on every pause, so the sensor is claimed only
        // while this screen is in front and no lockout is running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && supportFingerprint() && isVerification) {
            startListening(cipher);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    /**
     * Joins the entries with & and adds no trailing separator: [3,1,4] gives "3&1&4", and an empty
     * list gives "".
     */
    private String getStringForList(List<Integer> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            if (s.length() != 0) {
                s = s + "&" + list.get(i);
            } else {
                s = s + list.get(i);
            }
        }
        return s;
    }

    private List<Integer> getListForString(String str) {
        String[] ss = str.split("&");
        List<Integer> list = new ArrayList<>();
        for (String s : ss) {
            list.add(Integer.parseInt(s));
        }
        return list;
    }

    /**
     * Compares the lengths first, then each position against the first draw held in intList,
     * stopping at the first difference.
     */
    private boolean check(List<Integer> list) {
        if (list.size() != intList.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != intList.get(i)) {
                return false;
            }
        }
        return true;
    }


    private FingerprintManager fingerprintManager;
    private CancellationSignal mCancellationSignal;

    /**
     * A fresh CancellationSignal on each call lets stopListening cancel this request; with a null
     * handler the callbacks arrive on the main thread, so they can update views and finish
     * directly.
     */
    private void startListening(Cipher cipher) {
        mCancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), mCancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        Log.e("onAuthenticationError", errString.toString() + errMsgId);
                        // too many failed attempts: lock out for a while
                        if (errMsgId == 7) {
                            startTimer();
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        Log.e("onAuthenticationHelp", helpString.toString());
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        TipHelp.VibrateSuccess(mActivity);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A rejected finger only shows a tip and does not use up the pattern
                        // attempts counted in TIME.
                        TipHelp.VibrateError(mActivity);
                        tipView1.setVisibility(View.VISIBLE);
                        tipView1.setText(getResources().getString(R.string.finger_error_tip));
                    }
                }, null);
    }

    /**
     * The signal is cleared after cancelling, so a repeated call, such as onPause after
     * startTimer, does nothing.
     */
    private void stopListening() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so the Timer's background ticks
     * become UI updates here. Each message shows the remaining seconds; the one carrying 0 ends
     * the lockout by cancelling the timer, restoring both counters and resuming fingerprint
     * listening.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (times > 0) {
                tipView1.setText(String.format(getResources().getString(R.string.time_again), times));
            } else {

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }

                TIME = 5;
                times = 60;
                isVerification = true;
                tipView1.setText("");
                tipView1.setVisibility(View.GONE);
                lockView.setVerfication(isVerification);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && supportFingerprint() && isVerification) {
                    startListening(cipher);
                }

            }
            return true;
        }
    });

    /**
     * Enters a lockout: pattern input and fingerprint listening are turned off first, then the
     * task runs once a second starting at once, so the first message shows 59 when times starts at
     * 60.
     */
    private void startTimer() {

        isVerification = false;
        lockView.setVerfication(isVerification);
        stopListening();
        tipView1.setVisibility(View.VISIBLE);
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    times--;
                    Log.e("TimerTask", "" + times);
                    // Ticks after times has passed 0 send nothing, so the handler receives the 0
                    // message only once.
                    if (times >= 0) {
                        Message message = new Message();
                        message.arg1 = times;
                        mHandler.sendMessage(message);
                    }
                }
            };
        }

        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, 1000);
        }


    }


    //    指纹
    private static final String DEFAULT_KEY_NAME = "default_key";
    KeyStore keyStore;
    private Cipher cipher;

    /**
     * Fingerprint is used only on API 23 or later, with sensor hardware, a secure lock screen and
     * at least one enrolled finger; each missing condition returns false.
     */
    public boolean supportFingerprint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                return false;
            } else if (!keyguardManager.isKeyguardSecure()) {
                return false;
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
        }
        return true;
    }

    private void initKey() {
        try {
            // load(null) opens the Android key store, which takes no file or password.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // An AES/CBC/PKCS7 key that requires user authentication, so the key can be used only
            // after the user authenticates; this is why the cipher is wrapped in a CryptoObject
            // for authenticate.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initKey so that keyStore is loaded; any failure is only printed and leaves
     * cipher unset.
     */
    private void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // A lockout in progress is saved together with the current time, so initVariables can
        // resume it for the remaining seconds.
        if (!isVerification) {
            SpUtils.putInt(LOCK_TIME, times);
            SpUtils.putLong(NEW_TIME, System.currentTimeMillis());
        }
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        // Cancelling the timer and the task stops further ticks from posting to the handler once
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        mHandler = null;
    }
}
