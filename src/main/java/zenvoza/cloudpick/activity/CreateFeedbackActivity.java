package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.FeedbackListController;
import zenvoza.cloudpick.utils.Tools;

/**
 * Writes a new feedback thread: a type chosen from a list and the user's text. The views and
 * clicks are bound by CreateFeedbackActivity_ViewBinding. Once sent, the feedback list is shown
 * (it refreshes when it is already open).
 */
public class CreateFeedbackActivity extends BaseActivity {

    /** Server codes of the feedback types, in the order of R.array.feedback_types. */
    private static final String[] FEEDBACK_TYPES = {"PAYMENT", "ORDER", "STORE", "APP", "OTHER"};

    EditText et_feedback_content;
    TextView btn_commit_feedback;
    TextView tvFeedbackType;

    /** Index into FEEDBACK_TYPES; "other" until the user picks one. */
    private int feedbackType = FEEDBACK_TYPES.length - 1;
    private FeedbackListController controller;

    public static Intent newIntent(Context context) {
        return new Intent(context, CreateFeedbackActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_feedback;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new FeedbackListController(this);
        showFeedbackType();
    }

    private void showFeedbackType() {
        tvFeedbackType.setText(getResources().getStringArray(R.array.feedback_types)[feedbackType]);
    }

    void selectFeedbackType() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_feedback_type)
                .setSingleChoiceItems(R.array.feedback_types, feedbackType, (dialog, which) -> {
                    feedbackType = which;
                    showFeedbackType();
                    dialog.dismiss();
                })
                .show();
    }

    void commitFeedback(View view) {
        String content = et_feedback_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Tools.ToastMessage(this, R.string.feedback_content_empty);
            return;
        }
        controller.createFeedback(FEEDBACK_TYPES[feedbackType], content, () -> {
            Tools.ToastMessage(this, R.string.feedback_sent);
            startActivity(FeedbackListActivity.newIntent(this));
            finish();
        });
    }

    void goback(View view) {
        finish();
    }
}
