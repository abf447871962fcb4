/*
 * Handles the SMS code step of a phone login. The number comes from the intent's "phone" extra.
 * During data setup a code is requested at once, and login runs whenever the code field holds
 * exactly six characters. If the controller answers with a captcha, a CaptchaDialog is shown, and
 * the answer typed there is sent by calling sendSms again with it. A successful login opens the
 * main screen for a registered user, or the add-payment screen otherwise, and then closes this
 * screen.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.LoginController;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.widget.CaptchaDialog;

public class SmsActivity extends BaseActivity {

  @BindView(R.id.tv_phone)
  TextView tvPhone;
  @BindView(R.id.et_code)
  EditText etCode;

  private LoginController controller = null;
  /**
   * Replaced in initVariables by the "phone" extra; getStringExtra gives null if that extra is
   * absent.
   */
  private String phone = "";
  /**
   * Created on the first captcha request and reused after that, with only its image URL changed.
   * ok() dismisses it once a send succeeds.
   */
  private CaptchaDialog captchaDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_sms;
  }

  @Override
  protected void initVariables() {
    super.initVariables();
    phone = getIntent().getStringExtra("phone");
  }

  @Override
  protected void initWidget() {
    StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    changStatusIconCollor(true);
    controller = new LoginController(mActivity);
    // The shown text is the region constant, a space, and the number as formatted by
    // Tools.addBlank4.
    String maskedPhone = Tools.addBlank4(phone);
    tvPhone.setText(Constants2.REGION+" "+maskedPhone);
    etCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Fires on every edit that leaves exactly six characters, so deleting a digit and retyping
        // it submits again. Shorter or longer text does nothing.
        if (!TextUtils.isEmpty(s) && s.toString().length()==6)
        {
          login();
        }
      }
    });
  }

  @Override
  protected void initData() {
    super.initData();
    // A null code requests the SMS without a captcha answer. The dialog's verifyCaptcha later
    // calls sendSms with the typed answer.
    sendSms(null);
  }

  /**
   * These ids must match the ones SmsActivity_ViewBinding binds to onClick. iv_back comes from
   * com.cloudpick.zenvoza.sg.R.
   */
  @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.layout_again_send})
  void onClick(View view) {
    switch (view.getId()) {
      case com.cloudpick.zenvoza.sg.R.id.iv_back:
        finish();
        break;
      case R.id.layout_again_send:
        sendSms(null);
        break;
    }
  }

  private void sendSms(String code) {
    controller.sendSMS(phone,code,Constants2.REGION, new LoginController.SmsAction() {
      @Override
      public void ok() {
        if (captchaDialog!=null)
        {
          captchaDialog.dismiss();
        }
        Tools.ToastMessage(mActivity, R.string.sms_send_success);
      }

      @Override
      public void catpcha(String url) {
        showCaptchaDialog(url);
      }

      @Override
      public void fail(String message) {
        Tools.ToastMessage(mActivity, message);
      }
    });
  }

  private void login() {
    String code = etCode.getText().toString().trim();
    controller.login(phone, code,Constants2.REGION, new LoginController.loginAction() {
      @Override
      public void failure(String message) {
        Tools.ToastMessage(mActivity, message);
      }

      @Override
      public void ok(boolean registered) {
        if (registered) {
          Intent intent = MainActivity.newIntent(mActivity, true, null);
          startActivity(intent);
        } else {
          startActivity(AddPaymentActivity.newIntent(mActivity, true));
        }
        // A non-null LoginActivity.install is finished as well, so that screen closes along with
        // this one after a successful login.
        if (LoginActivity.install != null) {
          LoginActivity.install.finish();
        }

        finish();
      }
    });
  }

  private void showCaptchaDialog(String url) {
    if (captchaDialog == null) {
      captchaDialog = new CaptchaDialog(mActivity, url, new CaptchaDialog.DialogOperation() {
        @Override
        public void getCaptcha() {
          // Asks for a fresh captcha for the same phone. Only the catpcha callback has an effect
          // here, putting the new image URL into the open dialog; ok() does nothing.
          controller.refreshCaptcha(phone,new LoginController.SmsAction() {
            @Override
            public void ok() {

            }

            @Override
            public void catpcha(String url) {
              captchaDialog.setCaptChaUrl(url);
            }

            @Override
            public void fail(String msg) {
              Tools.ToastMessage(mActivity,msg);
            }
          });
        }

        @Override
        public void verifyCaptcha(String code) {
          sendSms(code);
        }
      });
    }else {
      captchaDialog.setCaptChaUrl(url);
    }
    captchaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
    captchaDialog.show();
  }

  /**
   * The extra set here is the value that initVariables reads into phone.
   */
  public static Intent newIntent(Context context, String phone) {
    Intent intent = new Intent(context, SmsActivity.class);
    intent.putExtra("phone", phone);
    return intent;
  }
}
