package zenvoza.cloudpick.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.utils.language.MultiLanguageUtil;

/**
 * Picks the app's language: the system's, Chinese, English, Korean or Japanese. Save stores the
 * choice and restarts the app on the main screen so every screen takes it. Views and clicks are
 * bound by LanguageSettingActivity_ViewBinding.
 */
public class LanguageSettingActivity extends BaseActivity {

    ImageView mIvBack;
    TextView mToolbarTitle;
    TextView mTvSave;
    RelativeLayout mTbMain;
    RelativeLayout mRlFollowSys;
    RelativeLayout mRlLanguageChinese;
    RelativeLayout mRlLanguageEnglish;
    RelativeLayout mRlLanguageKorea;
    RadioButton mRbFollowSys;
    RadioButton mRbChinese;
    RadioButton mRbEnglish;
    RadioButton mRbKorea;
    RadioButton mRbJapanese;

    /** Language tag of the checked row; "" follows the system. */
    private String selected = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbarTitle.setText(R.string.setting_language);
        selected = MultiLanguageUtil.getLanguage(this);
        check(selected);
    }

    void back(View view) {
        finish();
    }

    void changeLanguage(View view) {
        int id = view.getId();
        if (id == R.id.rlLanguageChinese)
            selected = "zh";
        else if (id == R.id.rlLanguageEnglish)
            selected = "en";
        else if (id == R.id.rlLanguageKorea)
            selected = "ko";
        else if (id == R.id.rlLanguageJapanese)
            selected = "ja";
        else
            selected = "";
        check(selected);
    }

    void save(View view) {
        MultiLanguageUtil.setLanguage(this, selected);
        Intent intent = MainActivity.newIntent(this, false, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void check(String tag) {
        mRbFollowSys.setChecked(tag.isEmpty());
        mRbChinese.setChecked("zh".equals(tag));
        mRbEnglish.setChecked("en".equals(tag));
        mRbKorea.setChecked("ko".equals(tag));
        mRbJapanese.setChecked("ja".equals(tag));
    }
}
