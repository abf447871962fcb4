package zenvoza.cloudpick.controller;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.AccountLoginBean;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Response;
import zenvoza.cloudpick.utils.http.Requests;

/**
 * Signing in: SMS codes (with the captcha the server may ask for first), login with the SMS code and
 * login with a password. A successful login saves the user (id, phone, token) for the requests that
 * follow. Results are posted to the main thread.
 */
public class LoginController extends BaseController {

    private static final String CODE_OK = "0000";

    public LoginController(BaseActivity context) {
        super(context);
    }

    /**
     * Asks the server to send a code to the phone. captcha is the answer to the last captcha picture,
     * null when none was asked for. When the server wants a (new) captcha answered first, its reply
     * carries the picture's address and catpcha(url) is called.
     */
    public void sendSMS(String phone, String captcha, String region, final SmsAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("region", region);
        if (captcha != null)
            params.put("captcha", captcha);
        showLoading();
        Requests.postAsync(Constants.URL_SEND_SMS, params, new Callback<Response<String>>() {
            @Override
            public void ok(Response<String> response) {
                hideLoading();
                if (CODE_OK.equals(response.getCode())) {
                    handler.post(action::ok);
                } else if (!TextUtils.isEmpty(response.getData())) {
                    // A wrong answer comes back with a new picture: say why it is shown again.
                    if (captcha != null)
                        showMessage(response.getMessage());
                    handler.post(() -> action.catpcha(response.getData()));
                } else {
                    handler.post(() -> action.fail(response.getMessage()));
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> action.fail(context.getString(R.string.network_error)));
            }
        });
    }

    /** A new captcha picture for the phone, given to catpcha(url). */
    public void refreshCaptcha(String phone, final SmsAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("region", Constants2.REGION);
        Requests.getAsync(Constants.URL_CAPTCHA, params, new Callback<Response<String>>() {
            @Override
            public void ok(Response<String> response) {
                if (CODE_OK.equals(response.getCode()) && !TextUtils.isEmpty(response.getData()))
                    handler.post(() -> action.catpcha(response.getData()));
                else
                    handler.post(() -> action.fail(response.getMessage()));
            }

            @Override
            public void error(Exception e) {
                handler.post(() -> action.fail(context.getString(R.string.network_error)));
            }
        });
    }

    /** Signs in with the code the SMS brought; an unknown phone is registered by the server. */
    public void login(String phone, String smsCode, String region, final loginAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("region", region);
        signIn(Constants.URL_LOGIN, params, phone, action);
    }

    /** Signs in with phone number and password, in the region picked on the screen. */
    public void loginAccount(String phone, String password, final loginAction action) {
        if (TextUtils.isEmpty(phone)) {
            action.failure(context.getString(R.string.please_input_phone_number));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            action.failure(context.getString(R.string.please_input_password));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("region", Constants2.REGION);
        signIn(Constants.URL_LOGIN_ACCOUNT, params, phone, action);
    }

    /**
     * Posts the sign-in and saves the user it returns. A user who has just been registered goes
     * on to add a payment method (ok(false)); everyone else to the main screen (ok(true)).
     */
    private void signIn(String url, Map<String, String> params, String phone, final loginAction action) {
        showLoading();
        Requests.postAsync(url, params, new Callback<AccountLoginBean>() {
            @Override
            public void ok(AccountLoginBean bean) {
                hideLoading();
                if (CODE_OK.equals(bean.getCode()) && !TextUtils.isEmpty(bean.getUserId())) {
                    User.saveUser(new User(bean.getUserId(), phone, bean.getToken()));
                    boolean navToMain = !Boolean.TRUE.equals(bean.getRegister());
                    handler.post(() -> action.ok(navToMain));
                } else {
                    handler.post(() -> action.failure(bean.getMessage()));
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> action.failure(context.getString(R.string.network_error)));
            }
        });
    }

    public interface loginAction {
        /** navToMain: go to the main screen; false: add a payment method first. */
        void ok(boolean navToMain);

        void failure(String msg);
    }

    public interface SmsAction {
        void ok();

        /** A captcha must be answered: url is its picture. */
        void catpcha(String url);

        void fail(String msg);
    }
}
