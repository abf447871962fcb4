/*
 * Shows one feedback thread and lets the user reply to it or rate it as resolved or not resolved.
 * The thread is a header with the original description and date, followed by replies loaded
 * through FeedbackDetailController. initVariables reads the extras that newIntent writes, and
 * initRv needs desc and date to be set by then. Each successful reply reloads the whole thread. A
 * successful evaluation closes this screen and opens the screen named by the from extra.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.FeedbackDetailAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.FeedbackDetailController;
import zenvoza.cloudpick.model.FeedbackDetailBean;
import zenvoza.cloudpick.utils.KeyboardUtils;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.widget.FeedbackBottomPopup;

public class FeedbackDetailActivity extends BaseActivity {

    /**
     * Values for the from extra. onBackPressed and a completed evaluation use them to decide which
     * screen to open next.
     */
    public static final int FROM_FEEDBACK_LIST = 0;
    public static final int FROM_ORDER_DETAIL = 1;
    /**
     * Extra keys shared by newIntent and initVariables, so the sender and the reader always agree
     * on the names.
     */
    public static final String KEY_FEEDBACK_ID = "feedbackId";
    public static final String KEY_DESC = "desc";
    public static final String KEY_DATE = "date";
    public static final String KEY_CLOSED = "closed";
    public static final String KEY_FROM = "from";
    String feedbackId;
    String date;
    String desc;
    boolean closed;
    //FROM_FEEDBACK_LIST ,FROM_ORDER_DETAIL
    public int from;
    /**
     * Created in initVariables and used for the detail load, the reply and the evaluation
     * requests.
     */
    FeedbackDetailController controller;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.llBottom)
    View llBottom;
    /**
     * Holds the description header plus the reply list. It is created in initRv and replaced
     * wholesale on each load.
     */
    private FeedbackDetailAdapter adapter;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Makes the status bar translucent, with alpha 0 and a null offset view.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @OnClick(com.cloudpick.zenvoza.sg.R.id.iv_back)
    void goBack(View v) {
        finish();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        feedbackId = getIntent().getStringExtra(KEY_FEEDBACK_ID);
        desc = getIntent().getStringExtra(KEY_DESC);
        date = getIntent().getStringExtra(KEY_DATE);
        // A missing closed extra counts as closed, so the reply bar stays hidden unless the caller
        // marks the feedback as open. A missing from extra gives 0, which is FROM_FEEDBACK_LIST.
        closed = getIntent().getBooleanExtra(KEY_CLOSED, true);
        from = getIntent().getIntExtra(KEY_FROM, 0);
        controller = new FeedbackDetailController(getActivity());
        // The bottom reply bar is shown only for feedback that is still open.
        if (!closed) {
            visible(llBottom);
        } else {
            gone(llBottom);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // initRv must run before the listener and the load below, because both use adapter.
        initRv();
        // Each keyboard show or hide jumps to the last item. For example, a count of 5 scrolls to
        // position 4.
        KeyboardVisibilityEvent.registerEventListener(this, aBoolean -> {
            if (adapter.getItemCount() > 0) {
                int i = adapter.getItemCount() - 1;
                rv.scrollToPosition(i);
            }
        });
        getFeedbackDetail();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the touch-down of each gesture is checked. super always receives the event, so the
        // tapped view still handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 焦点在输入框且触摸点不在底部输入栏内时返回 true
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can cause hiding; any other focus, or none, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            View ll = findViewById(R.id.llBottom);
            // Builds the bar's rectangle in window coordinates. For example, a bar at left 0, top
            // 1800, width 1080 and height 150: a touch at y 1850 is inside and keeps the keyboard,
            // while a touch at y 1000 hides it. Points exactly on an edge count as outside because
            // the comparisons are strict.
            ll.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + ll.getHeight(),
                    right = left + ll.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    /**
     * On success, replaces all replies with the server list and scrolls to the last item. On
     * failure, the current list stays as it is.
     */
    private void getFeedbackDetail() {
        controller.feedbackDetail(false, feedbackId, new FeedbackDetailController.FeedbackDetailAction() {
            @Override
            public void ok(FeedbackDetailBean data) {
                adapter.setNewData(data.getFeedbackReplyList());
                if (adapter.getItemCount() > 0) {
                    int i = adapter.getItemCount() - 1;
                    rv.scrollToPosition(i);
                }
            }

            @Override
            public void fail() {

            }
        });

    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with null data. Removing any existing header before adding the new one leaves
        // exactly one header holding desc and date.
        adapter = new FeedbackDetailAdapter(null);
        rv.setAdapter(adapter);
        adapter.removeAllHeaderView();

        View root = View.inflate(getActivity(), R.layout.header_feedback_detail, null);
        TextView tvContent = root.findViewById(R.id.tvContent);
        tvContent.setText(desc);
        TextView tvDate = root.findViewById(R.id.tvDate);
        tvDate.setText(date);
        adapter.addHeaderView(root);
    }

    @OnClick(R.id.tvSend)
    void feedback(View v) {

        // The text is sent as typed. On success the input is cleared and the thread is reloaded
        // rather than appended to.
        String content = etContent.getText().toString();
        controller.feedback(feedbackId, content, new FeedbackDetailController.FeedbackReplyAction() {
            @Override
            public void ok() {
                etContent.setText("");
                getFeedbackDetail();
            }

            @Override
            public void fail() {

            }
        });
    }

    @OnClick({R.id.tvResolved, R.id.tvNotResolved})
    void resolved(View v) {
        // Hides the keyboard first so it does not cover the popup.
        KeyboardUtils.hideSoftInput(getActivity());
        // The second argument is true for tvResolved and false for tvNotResolved, so one handler
        // serves both buttons.
        FeedbackBottomPopup popup = new FeedbackBottomPopup(getActivity(), v.getId() == R.id.tvResolved, feedbackId);
        popup.setListener(new FeedbackBottomPopup.Listener() {
            @Override
            public void submit(int score, String content) {
                // After the evaluation succeeds: show a toast, open the list or order screen
                // according to from, then close this screen.
                controller.evaluate(score, content, () -> {
                    Tools.ToastMessage(getActivity(), R.string.close_feedback);
                    Intent intent = null;
                    if (from == FROM_FEEDBACK_LIST) {
                        intent = FeedbackListActivity.newIntent(getActivity());
                    } else if (from == FROM_ORDER_DETAIL) {
                        intent = OrderDetailActivity.newIntent(getActivity(), null);
                    }
                    startActivity(intent);
                    getActivity().finish();
                });

            }

            @Override
            public void finish() {
                getActivity().finish();
            }
        });
        new XPopup.Builder(getActivity()).asCustom(popup).show();
    }

    /**
     *
     * @param from 来源 FROM_FEEDBACK_LIST / FROM_ORDER_DETAIL
     * @param context
     * @param id 投诉id
     * @param desc 投诉描述
     * @param date 投诉时间
     * @param closed 投诉是否已经处理完毕
     */
    public static Intent newIntent(int from, Context context, String id, String desc, String date, boolean closed) {
        // closed decides whether the opened screen shows the reply bar. from decides where back
        // navigation and a completed evaluation lead.
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_FEEDBACK_ID, id);
        intent.putExtra(KEY_DESC, desc);
        intent.putExtra(KEY_DATE, date);
        intent.putExtra(KEY_CLOSED, closed);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // When opened from the list, back starts the list explicitly. If an existing list instance
        // receives this intent, its onNewIntent triggers a refresh.
        if (from == FROM_FEEDBACK_LIST) {
            startActivity(FeedbackListActivity.newIntent(getActivity()));
            getActivity().finish();
        } else {
            super.onBackPressed();
        }
    }

}
