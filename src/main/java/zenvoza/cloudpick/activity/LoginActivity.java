/*
 * Phone-number login screen: the user picks a country calling code in a picker activity, types a
 * phone number and must tick the agreement box before moving on to the SMS step. initWidget stores
 * the instance in a static field, turns two character ranges of the agreement text into tappable
 * links that open web pages, and starts a version check. The picked code is written to the shared
 * static Constants2.REGION. The back key sends the user to the home screen instead of closing, and
 * the continue button is shown only while the soft keyboard is up.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.jaeger.library.StatusBarUtil;
import com.sahooz.library.Country;
import com.sahooz.library.PickActivity;
import com.zxy.zxydialog.AlertDialogUtils;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.LoginController;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.SoftKeyBoardListener;
import zenvoza.cloudpick.utils.VersionHelper;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.cbAgreement)
    CheckBox cbAgreement;
    @BindView(R.id.tvAgreementContext)
    TextView tvAgreementContext;
    @BindView(R.id.ivRegion)
    SuperTextView ivRegion;
    private LoginController controller = null;

    /**
     * Holds the most recently created instance. It is set in initWidget and cleared in onDestroy.
     */
    public static LoginActivity install = null;

    @OnClick(R.id.ivRegion)
    void changeRegion(View view) {
        Intent intent = new Intent(getApplicationContext(), PickActivity.class);
        // Request code 111 must match the check in onActivityResult, or the picked country is
        // ignored.
        startActivityForResult(intent, 111);
    }

    @Override
    protected void initWidget() {
        install = this;
        initArgmentContent();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        onKeyBoardListener();
        // VersionHelper receives the launching Intent, which newIntent fills with the checkVersion
        // extra.
        VersionHelper helper = new VersionHelper(mActivity, getIntent());
        // Both callbacks are empty, so this screen does nothing on cancel or upgrade.
        helper.checkVersion(new VersionHelper.checkVersionAction() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onUpgrade() {

            }
        }, false);
    }

    private void initArgmentContent() {
        // The builder is made from the plain string of the current text, so any styling already on
        // it is dropped, and the span offsets below count characters in this string.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvAgreementContext.getText().toString());
        //设置部分文字点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = WebviewAct.newIntent(LoginActivity.this,"http://www.store.example/static/terms-en.html"
                        ,getResources().getString(R.string.tv_terms_conditions));
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Recolours the link text and removes the default underline; the second span below
                // does the same.
                ds.setColor(Color.parseColor("#FDE514"));    //设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = WebviewAct.newIntent(LoginActivity.this,"http://www.store.example/static/pdpa-en.html"
                        ,getResources().getString(R.string.tv_privacy_policy));
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FDE514"));    //设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        // The offsets 13 to 31 and 36 to the end are fixed character positions in the agreement
        // string, so if its wording or translation changes the links cover other words, and an end
        // past the text length makes setSpan throw IndexOutOfBoundsException.
        ssb.setSpan(clickableSpan1, 13, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan2, 36, tvAgreementContext.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        tvAgreementContext.setMovementMethod(LinkMovementMethod.getInstance());
        // The spans only receive taps because LinkMovementMethod is set on the TextView; without
        // it they are drawn but do not react.
        tvAgreementContext.setText(ssb);
        //点击后的高亮背景设为透明
        tvAgreementContext.setHighlightColor(Color.parseColor("#00000000"));
    }


    @OnClick(R.id.tv_continue)
    void toSmS(View view) {
        // Spaces are removed only when the number is passed on, so "9123 4567" reaches SmsActivity
        // as "91234567".
        String phone = etPhone.getText().toString();
        // The empty check runs on the raw text, so input of only spaces passes it and is sent as
        // an empty string after the replace.
        if (TextUtils.isEmpty(phone)) {
            // The cancel view is hidden after create, leaving one button whose callback only
            // dismisses the dialog.
            AlertDialogUtils.build(this)
                    .setValues("Confirm", getResources().getString(R.string.please_input_phone_number))
                    .create((rootView, dialog) -> {
                        dialog.dismiss();
                        return null;
                    }).getLayoutView().findViewById(R.id.tvDialogCancel).setVisibility(View.GONE);
        } else if (!cbAgreement.isChecked()) {
            AlertDialogUtils.build(this)
                    .setValues("Confirm", getResources().getString(R.string.agreement_msg))
                    .create((rootView, dialog) -> {
                        dialog.dismiss();
                        return null;
                    }).getLayoutView().findViewById(R.id.tvDialogCancel).setVisibility(View.GONE);
        } else
            startActivity(SmsActivity.newIntent(mActivity, phone.replace(" ", "")));
    }

    @OnClick(R.id.tv_password_login)
    void toPasswordLogin(View view) {
        startActivity(AccountLoginActivity.newIntent(mActivity, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance, so destroying an
        // older screen does not wipe a newer one.
        if (install == this) {
            install = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // The picker returns the country as a JSON string under the "country" extra.
                Country country = Country.fromJson(data.getStringExtra("country"));
                // A flag of 0 means no drawable, so the previous icon is kept.
                if (country.flag != 0)
                    ivRegion.setDrawable(country.flag);
                // The code is stored only when the name is non-empty; a code of 65 gives "+65",
                // shown on the button and kept in the static Constants2.REGION after this screen
                // is gone.
                if (!TextUtils.isEmpty(country.name)) {
                    Constants2.REGION = "+" + country.code;
                    ivRegion.setText(Constants2.REGION);
                }
            }
        }
    }

    public static Intent newIntent(Context context, boolean checkVersion) {
        Intent intent = new Intent(context, LoginActivity.class);
        // This key is the one under which the checkVersion flag travels to the new screen.
        intent.putExtra("com.cloudpick.zenvoza.ui.checkVersionKey", checkVersion);
        return intent;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen and returns true, so the activity is not finished and
        // stays in the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 实现Home键效果
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onKeyBoardListener() {
        // visible and gone are inherited helpers taking id arrays; they show the continue button
        // while the keyboard is up and hide it when it closes.
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                visible(new int[]{R.id.tv_continue});
            }

            @Override
            public void keyBoardHide(int height) {
                gone(new int[]{R.id.tv_continue});
            }
        });
    }
}
