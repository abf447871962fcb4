/*
 * Base activity for the screens. onCreate applies the stored language to the context, inflates the
 * layout, binds views, colours the status bar and registers with the event bus when the class
 * carries BindEventBus. It then runs initVariables, initWidget and initData in that order. Each
 * resume registers a receiver for close-system-dialogs broadcasts and opens the lock screen when
 * the shared home-key flag is set, and each pause unregisters it. It also offers a lazily built
 * loading dialog, a runner that allows one task at a time, view visibility helpers, a date picker,
 * size animation and toolbar setup.
 */
package zenvoza.cloudpick.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvoza.cloudpick.App;
import zenvoza.cloudpick.R;
import zenvoza.cloudpick.activity.LockActivity;
import zenvoza.cloudpick.receive.HomeWatcherReceiver;
import zenvoza.cloudpick.utils.SpUtils;
import zenvoza.cloudpick.utils.Tools;
import zenvoza.cloudpick.utils.eventbus.BindEventBus;
import zenvoza.cloudpick.utils.eventbus.EventBusUtils;
import zenvoza.cloudpick.utils.language.MultiLanguageUtil;
import zenvoza.cloudpick.widget.LoadingDialog;

/**
 * 所有持有View的类的基类
 */

public abstract class BaseActivity extends RxAppCompatActivity{

    /**
     * Set to this in onCreate, so it is null until onCreate runs.
     */
    public BaseActivity mActivity;

    /**
     * 获取当前Activity的布局资源ID
     * @return 布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * Built once by initLoading and set to null in onDestroy. showLoading calls initLoading again,
     * so the dialog is rebuilt if it is needed after that.
     */
    private LoadingDialog loading;

    private static int HOME_INFROM = 2020;

    /**
     * Static, so it is shared by every activity. Each onResume replaces it with a new receiver, so
     * only the most recently registered instance is kept.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver;


    /**
     * Global handler to post
     */
    private Handler handler = null;
    /**
     * Created on first call and bound to the main looper, so posted work runs on the UI thread
     * whichever thread posts it.
     */
    public Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /**
     * Guards runActivityTask. It is set when a task starts and cleared only in the task's
     * onComplete.
     */
    private boolean isActivityBusy = false;

    /**
     * 轮序显示的时候是否能被触屏点击
     */
    protected boolean dismissTouchOutside = true;

    /**
     * Like dismissTouchOutside, this is read only when initLoading first builds the dialog.
     * Subclasses must change it before then, for example in a field initializer or in
     * initVariables.
     */
    protected boolean dismissBackPressed = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言的操作
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        // A layout id of 0 skips setContentView, so a subclass can set its own content view.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());

        // Must come after setContentView so ButterKnife can find the bound views.
        ButterKnife.bind(this);
        initStatusBar();
        if (this.getClass().isAnnotationPresent(BindEventBus.class))
            EventBusUtils.register(this);
        // Fixed order: variables are ready before widgets are set up, and widgets exist before
        // data is loaded into them.
        initVariables();
        initWidget();
        initData();
    }
    protected void initStatusBar() {
        /* 设置状态栏的颜色，和你的app主题颜色一致就行了 */
       StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Change status bar icon color depend on  status bar color reverse
     * 改变状态栏icon颜色
     *
     * @param light Light color or not.
     */
    public void changStatusIconCollor(boolean light) {
        View decor;
        // The light status bar flag exists only from API 23, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor = getWindow().getDecorView();
            if (decor != null) {
                int ui = decor.getSystemUiVisibility();
                //light字体为黑色，白色底，false,白色字体
                if (light) {
                    // Setting the flag gives dark icons for a light bar. Clearing it with &= ~flag
                    // gives light icons and leaves the other UI flags as they were.
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
            }
        }
    }


    /**
     * 初始化控件
     */
    protected void initWidget() {
        initLoading();
        // The back view is optional; layouts without llBack simply get no back handler.
        View v = findViewById(R.id.llBack);
        if (v != null) {
            v.setOnClickListener((x) -> {
                finish();
            });
        }

    }

    private void initLoading(){
        // Builds the dialog only once, so later changes to the dismiss flags do not reach an
        // existing dialog.
        if (loading == null)
            loading = new LoadingDialog.Builder().build(this).setDismissBackPressed(dismissBackPressed)
                    .setDismissTouchOutside(dismissTouchOutside);
    }


    /**
     * 初始化变量，在onCreate中initWidget()之前调用
     */
    protected void initVariables() {}

    /**
     * 初始化数据
     */
    protected void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed while still referenced, then dropped, so a showing dialog is not
        // left attached to a destroyed window.
        if (loading != null && loading.isShowing())
            loading.dismiss();
        loading = null;
        // Uses the same annotation check as onCreate, so only classes that registered are
        // unregistered.
        if (this.getClass().isAnnotationPresent(BindEventBus.class))
            EventBusUtils.unregister(this);
    }

    /**
     * 隐藏view
     *
     * @param views
     */
    protected void gone(View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                if (view != null)
                    view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示view
     *
     * @param views
     */
    protected void visible(View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 隐藏views
     *
     * @param viewIds
     */
    protected void gone(int... viewIds) {
        if (null != viewIds && viewIds.length > 0) {
            for (int viewId : viewIds) {
                // Ids with no matching view are skipped rather than failing.
                View view =  findView(viewId);
                if (view != null)
                    gone(view);
            }
        }
    }

    /**
     * 显示views
     *
     * @param viewIds
     */
    protected void visible(int... viewIds) {
        if (null != viewIds && viewIds.length > 0) {
            for (int viewId : viewIds) {
                View view =  findView(viewId);
                if (view != null)
                    visible(view);
            }
        }
    }

    private View findView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while this
        // activity is in the foreground.
        registerHomeKeyReceiver(this);
        // App.isHomeKey is shared app state. showLock clears it first, so the lock screen opens
        // once per set.
        if (App.isHomeKey)
            showLock();

        // Logs the class name at error level on each resume.
        Log.e("tag",this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeKeyReceiver(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public interface ActivityTaskAction {
        Object execTask();
        void complete( Object r);
    }


    /**
     * If a task is already running, the call is dropped with a console message. A null taskAction
     * runs a placeholder that blocks until TerminateFakeActivityTask is called. The work and its
     * completion are handed to a LoadingDialog built for this call, and that dialog decides where
     * they run.
     */
    public void runActivityTask(String message, String loadingMessage, ActivityTaskAction taskAction) {
        if (isActivityBusy) {
            System.out.println("activity is busy now!");
            return;
        }
        else
            isActivityBusy = true;

        // The flag is raised before the dialog starts, so the placeholder loop blocks as soon as
        // it begins.
        if (taskAction == null)
            isFakeTaskRunning.set(true);

        LoadingDialog.Builder builder = new LoadingDialog.Builder();
        builder.setLoadingAction(new LoadingDialog.LoadingAction() {
            @Override
            public Object exec() {
                return (taskAction == null) ? fakeActivityTaskAction().execTask(): taskAction.execTask();
            }

            @Override
            public void onComplete(Object r) {
                if (taskAction != null)
                    taskAction.complete(r);
                // The busy flag is cleared only here; if a task never completes, every later call
                // is refused.
                isActivityBusy = false;
            }
        });
        builder.build(this).loading();

    }

    public void showLoading(){
        initLoading();
        // Shows only when not already showing and the activity is neither finishing nor destroyed,
        // since showing a dialog on a dead window fails.
        if(!loading.isShowing()&& isRunning())
            loading.show();
    }

    public void hideLoading(){
        // Skips dismissing once the activity is finishing or destroyed; onDestroy then handles a
        // dialog that is still showing.
        if(loading!=null && isRunning())
            loading.dismiss();
    }

    public boolean isRunning( ){
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Placeholder task that blocks until TerminateFakeActivityTask() is called.
     * @return
     */
    private ActivityTaskAction fakeActivityTaskAction() {
        return new ActivityTaskAction() {
            @Override
            public Object execTask() {
                // Polls the flag every 100 ms and returns null once it is cleared.
                while (isFakeTaskRunning.get()) {
                    Tools.Sleep(100);
                }
                return null;
            }

            @Override
            public void complete(Object r) {
            }
        };
    }

    private AtomicBoolean isFakeTaskRunning = new AtomicBoolean(false);
    public void TerminateFakeActivityTask( ) {
        isFakeTaskRunning.set(false);
        // The 200 ms sleep gives the 100 ms polling loop time to see the cleared flag, and it
        // blocks the calling thread for that time.
        Tools.Sleep(200);
    }

    private void showLock() {
        App.isHomeKey = false;
        // Opens the lock screen only when this is not already LockActivity and a non-empty lock
        // value is stored. The extras mark it as a launch triggered by the home key.
        if (!(this instanceof LockActivity) && !TextUtils.isEmpty(SpUtils.getStringDefString(LockActivity.LOCK, "")))
            startActivity(new Intent(this, LockActivity.class).putExtra("status", 1).putExtra("HOME", true));
    }

    public BaseActivity getActivity(){
        return this;
    }


    /**
     * Exposes a view's layout width and height as getter/setter properties so ObjectAnimator can
     * animate them by name. Each setter requests a new layout so the change shows.
     */
    private class ViewWrapper {

        private View rView;

        public ViewWrapper(View target) {
            rView = target;
        }

        public int getWidth() {
            return rView.getLayoutParams().width;
        }

        public void setWidth(int width) {
            rView.getLayoutParams().width = width;
            rView.requestLayout();
        }

        public int getHeight() {
            return rView.getLayoutParams().height;
        }

        public void setHeight(int height) {
            rView.getLayoutParams().height = height;
            rView.requestLayout();
        }
    }


    /**
     * 日期的接口
     */
    public interface DateSelectListener{
        void onSelectDate(Date date);
    }

    /**
     * 显示日期
     */
    public void showTimePicker(TextView textView,  boolean year, boolean month, boolean day, boolean hours, boolean minutes, boolean seconds, DateSelectListener listener){

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        try {
            // Reads the text field as yyyy-MM-dd to preselect that date. If parsing fails, the
            // stack trace is printed and the picker starts at the current time.
            selectedDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(textView.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, so the month arguments 1 and 2 here mean February and
        // March.
        startDate.set(2014,1,23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2069,2,28);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(BaseActivity.this, (date, v) -> {
            textView.setText(getDate(date));
            if(listener !=null){
                listener.onSelectDate(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.BLACK)
                .build();
        pvTime.show();

    }

    /**
     * Logs the chosen time in milliseconds and formats it with the same yyyy-MM-dd pattern that
     * showTimePicker parses, so the text field round-trips.
     */
    public String getDate(Date time){
        Log.d("getTime()", "choice date millis: " + time.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String d = format.format(time);
        return d;
    }


    /**
     * 属性动画
     */
    public void doAnim(View view,String type,int lineHeight) {

        // type must be "width" or "height" to match a ViewWrapper property. With one target value,
        // ObjectAnimator reads the start value from the getter and animates from there to
        // lineHeight over 300 ms.
        ObjectAnimator.ofInt(new ViewWrapper(view), type, lineHeight).setDuration(300).start();
    }

    /**
     * 初始化公共的toolbar
     */
    public void initCommonToolbar(int title, boolean back) {
        // Takes the title as a string resource. The back arrow calls onBackPressed, while the
        // String overload below calls finish() directly.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_main);
        if(toolbar!=null && toolbar instanceof Toolbar){
            ((TextView)findViewById(R.id.toolbar_title)).setText(title);
            setSupportActionBar(toolbar);
            if (!back){
                return;
            }
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

    }

    /**
     * 初始化公共的toolbar
     */
    public void initCommonToolbar(String title, boolean back) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_main);
        if(toolbar!=null && toolbar instanceof Toolbar){
            ((TextView)findViewById(R.id.toolbar_title)).setText(title);
            setSupportActionBar(toolbar);
            if (!back){
                return;
            }
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

    }

    /**
     * The fragment is added without a back-stack entry, so pressing back does not remove it.
     */
    protected void addFragment(int container, Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(container, fragment, tag)
                .disallowAddToBackStack()
                .commit();
    }

    /**
     * 注册home监听的接口。Home键监听器注册方法。
     * @param context
     */
    private static void registerHomeKeyReceiver(Context context) {
        // A new receiver is created on each call and overwrites the static field.
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        // Only the receiver currently held in the static field is unregistered.
        if (null != mHomeKeyReceiver)
            context.unregisterReceiver(mHomeKeyReceiver);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
