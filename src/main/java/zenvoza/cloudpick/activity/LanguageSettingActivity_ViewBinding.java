/*
 * Connects LanguageSettingActivity to its layout. Each required view is looked up under the given
 * root, type-checked and stored in the activity's fields. The back arrow, the save text and five
 * language rows get click listeners that forward to back, save or changeLanguage. All five rows
 * share changeLanguage, so that method has to tell them apart by the View it receives. The view
 * references kept here exist only so that unbind can detach those listeners and clear the fields
 * once; a second unbind throws.
 */
package zenvoza.cloudpick.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudpick.zenvoza.sg.R;

/**
 * Implements Unbinder, so the holder of this object can release every binding it made in one call.
 */
public class LanguageSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in; unbind sets it to null, which also marks the binding as
     * released.
     */
    private LanguageSettingActivity target;

    /**
     * Clicked views are kept so unbind can remove their listeners; each anonymous listener
     * captures target, so a listener left attached keeps the activity reachable from the view.
     */
    private View viewBack;

    private View viewSave;

    private View viewFollowSys;

    private View viewChinese;

    private View viewEnglish;

    private View viewKorea;

    private View viewJapanese;

    public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window and the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, naming the field and method from this
        // description string; castView then checks that the view really is an ImageView before it
        // is assigned.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'back'");
        target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one burst
        // of taps runs back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.back(v);
            }
        });
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, zenvoza.cloudpick.R.id.tvSave, "field 'mTvSave' and method 'save'");
        target.mTvSave = Utils.castView(view, zenvoza.cloudpick.R.id.tvSave, "field 'mTvSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.save(v);
            }
        });
        target.mTbMain = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.tb_main, "field 'mTbMain'", RelativeLayout.class);
        // The follow-system row and each language row below all route to changeLanguage, and the
        // View passed in is the only thing that tells them apart.
        view = Utils.findRequiredView(source, zenvoza.cloudpick.R.id.rlFollowSys, "field 'mRlFollowSys' and method 'changeLanguage'");
        target.mRlFollowSys = Utils.castView(view, zenvoza.cloudpick.R.id.rlFollowSys, "field 'mRlFollowSys'", RelativeLayout.class);
        viewFollowSys = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.changeLanguage(v);
            }
        });
        view = Utils.findRequiredView(source, zenvoza.cloudpick.R.id.rlLanguageChinese, "field 'mRlLanguageChinese' and method 'changeLanguage'");
        target.mRlLanguageChinese = Utils.castView(view, zenvoza.cloudpick.R.id.rlLanguageChinese, "field 'mRlLanguageChinese'", RelativeLayout.class);
        viewChinese = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.changeLanguage(v);
            }
        });
        view = Utils.findRequiredView(source, zenvoza.cloudpick.R.id.rlLanguageEnglish, "field 'mRlLanguageEnglish' and method 'changeLanguage'");
        target.mRlLanguageEnglish = Utils.castView(view, zenvoza.cloudpick.R.id.rlLanguageEnglish, "field 'mRlLanguageEnglish'", RelativeLayout.class);
        viewEnglish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.changeLanguage(v);
            }
        });
        view = Utils.findRequiredView(source, zenvoza.cloudpick.R.id.rlLanguageKorea, "field 'mRlLanguageKorea' and method 'changeLanguage'");
        target.mRlLanguageKorea = Utils.castView(view, zenvoza.cloudpick.R.id.rlLanguageKorea, "field 'mRlLanguageKorea'", RelativeLayout.class);
        viewKorea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.changeLanguage(v);
            }
        });
        // The radio buttons are bound as plain fields with no listeners; in this binding only the
        // rows react to clicks.
        target.mRbFollowSys = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.rbFollowSys, "field 'mRbFollowSys'", RadioButton.class);
        target.mRbChinese = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.rbChinese, "field 'mRbChinese'", RadioButton.class);

        target.mRbEnglish = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.rbEnglish, "field 'mRbEnglish'", RadioButton.class);
        target.mRbKorea = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.rbKorea, "field 'mRbKorea'", RadioButton.class);
        target.mRbJapanese = Utils.findRequiredViewAsType(source, zenvoza.cloudpick.R.id.rbJapanese, "field 'mRbJapanese'", RadioButton.class);
        // The Japanese row is stored in no activity field, so only its listener is attached, and
        // viewJapanese is the only reference to it.
        view = Utils.findRequiredView(source, zenvoza.cloudpick.R.id.rlLanguageJapanese, "method 'changeLanguage'");
        viewJapanese = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.changeLanguage(v);
            }
        });
    }

    public void unbind() {
        // Copying target into a local lets the null check double as a once-only guard: the first
        // call clears it, and any later call falls through to the exception.
        LanguageSettingActivity languageSettingActivity = target;
        if (languageSettingActivity != null) {
            target = null;
            // The activity's view fields are cleared so they no longer point at views from the
            // released layout.
            languageSettingActivity.mIvBack = null;
            languageSettingActivity.mToolbarTitle = null;
            languageSettingActivity.mTvSave = null;
            languageSettingActivity.mTbMain = null;
            languageSettingActivity.mRlFollowSys = null;
            languageSettingActivity.mRlLanguageChinese = null;
            languageSettingActivity.mRlLanguageEnglish = null;
            languageSettingActivity.mRlLanguageKorea = null;
            languageSettingActivity.mRbFollowSys = null;
            languageSettingActivity.mRbChinese = null;
            languageSettingActivity.mRbEnglish = null;
            languageSettingActivity.mRbKorea = null;
            languageSettingActivity.mRbJapanese = null;
            // Each listener is detached before its reference is dropped, because the listener
            // holds the activity.
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewSave.setOnClickListener(null);
            viewSave = null;
            viewFollowSys.setOnClickListener(null);
            viewFollowSys = null;
            viewChinese.setOnClickListener(null);
            viewChinese = null;
            viewEnglish.setOnClickListener(null);
            viewEnglish = null;
            viewKorea.setOnClickListener(null);
            viewKorea = null;
            viewJapanese.setOnClickListener(null);
            viewJapanese = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
