/*
 * Login screen that takes a phone number and password, lets the user change the dialling region,
 * and hands the credentials to LoginController. initWidget creates the controller, makes the
 * status bar translucent, registers a keyboard listener and runs a version check whose upgrade and
 * cancel callbacks do nothing. After a successful login it opens MainActivity or
 * AddPaymentActivity, depending on the controller's flag. It then finishes itself and any
 * LoginActivity held in LoginActivity.install. The Back key sends the user to the home screen
 * instead of closing this activity.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.jaeger.library.StatusBarUtil;
import com.sahooz.library.Country;
import com.sahooz.library.PickActivity;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.LoginController;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.SoftKeyBoardListener;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.VersionHelper;

public class AccountLoginActivity extends BaseActivity {

    private static final String CHECK_VERSION_KEY = "com.cloudpick.zenvoza.ui.checkVersionKey";
    @BindView(R.id.ivRegion)
    SuperTextView ivRegion;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * Stays null until initWidget runs, so the continue button only works after the base class has
     * called initWidget.
     */
    private LoginController controller = null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initWidget() {
        controller = new LoginController(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        onKeyBoardListener();

        VersionHelper versionHelper = new VersionHelper(mActivity, getIntent());
        versionHelper.checkVersion(new VersionHelper.checkVersionAction() {
            @Override
            public void onUpgrade() {

            }

            @Override
            public void onCancel() {

            }
        }, false);

    }
    @OnClick(R.id.ivRegion)
    void changeRegion(View view) {
        // Request code 111 is the value onActivityResult checks before it reads the chosen
        // country.
        startActivityForResult(new Intent(getApplicationContext(), PickActivity.class),111);
    }
    @OnClick(R.id.tv_continue)
    void toSmS(View view) {
        // The field text is passed exactly as typed, and nothing here checks for empty input.
        controller.loginAccount(etPhone.getText().toString(), etPassword.getText().toString(), new LoginController.loginAction() {
            @Override
            public void ok(boolean navToMain) {
                // When navToMain is false, AddPaymentActivity is opened with navToMainActivity set
                // to true, so leaving that screen leads on to MainActivity.
                if (navToMain){
                    Intent intent = MainActivity.newIntent(mActivity, true, null);
                    startActivity(intent);
                }else{

                    startActivity(AddPaymentActivity.newIntent(mActivity,true));
                }
                // LoginActivity.install is a static reference that may be null, so the earlier
                // login screen is closed only if one is still held.
                if (LoginActivity.install != null) {
                    LoginActivity.install.finish();
                }
                finish();
            }

            @Override
            public void failure(String err) {
                Tools.ToastMessage(mActivity, err);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 111 && resultCode == RESULT_OK){
            // This branch runs only for request 111 with RESULT_OK, so data is expected to carry a
            // "country" JSON extra.
            Country country = Country.fromJson(data.getStringExtra("country"));
            // A flag of 0 leaves the current drawable in place, and an empty name leaves both the
            // region text and Constants2.REGION unchanged.
            if (country.flag != 0) {
                ivRegion.setDrawable(country.flag);
            }
            if (!TextUtils.isEmpty(country.name)) {
                // For example, a country whose code is 65 sets the shared static Constants2.REGION
                // to "+65" and shows that text on ivRegion.
                Constants2.REGION = "+" + country.code ;
                ivRegion.setText(Constants2.REGION);
            }
        }
    }

    /**
     * Puts the checkVersion flag into the intent under CHECK_VERSION_KEY.
     */
    public static Intent newIntent(Context ctx, boolean checkVersion){
        Intent intent = new Intent(ctx, AccountLoginActivity.class);
        intent.putExtra(CHECK_VERSION_KEY, checkVersion);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the HOME intent and returns true, which skips the default handling that
        // would finish this activity, so it stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                // Only the show event is handled, so once the keyboard has appeared, tv_continue
                // stays visible after the keyboard hides.
                visible(R.id.tv_continue);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }
}
