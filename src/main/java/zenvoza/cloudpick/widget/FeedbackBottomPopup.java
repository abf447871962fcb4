package zenvoza.cloudpick.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import zenvoza.cloudpick.R;

/**
 * Asks the user to rate the answer to a feedback thread before it is closed: one to five stars and
 * an optional comment. "Later" leaves without rating. The question and the preset stars follow
 * whether the user found the problem resolved. Shown with XPopup's asCustom.
 */
public class FeedbackBottomPopup extends BottomPopupView {

    private final boolean resolved;
    private Listener listener;

    /**
     * @param feedbackId the thread being rated; the screen's controller sends the rating for it
     */
    public FeedbackBottomPopup(Context context, boolean resolved, String feedbackId) {
        super(context);
        this.resolved = resolved;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_feedback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tvTitle);
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        EditText etComment = findViewById(R.id.etComment);
        tvTitle.setText(resolved ? R.string.feedback_resolved_title : R.string.feedback_not_resolved_title);
        ratingBar.setRating(resolved ? 5 : 1);
        findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.submit(Math.max(1, (int) ratingBar.getRating()), etComment.getText().toString().trim());
        });
        findViewById(R.id.tvLater).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.finish();
        });
    }

    public interface Listener {
        void submit(int score, String content);

        void finish();
    }
}
