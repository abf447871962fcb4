package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.MainViewPagerAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.MainController;
import zenvoza.cloudpick.firebase.FirebaseTools;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.enums.AppActionTypes;
import zenvoza.cloudpick.utils.message.AppAction;

/**
 * Launcher screen: the four tabs (home, orders, rewards, mine). The first run goes to the guide, a user
 * who is not logged in goes to login; an AppAction in the intent picks the tab.
 */
public class MainActivity extends BaseActivity {

    private static final String CHECK_VERSION_KEY = "com.cloudpick.zenvoza.ui.checkVersionKey";
    private static final String APP_ACTION_KEY = "com.cloudpick.zenvoza.ui.appAction";

    private ViewPager viewPager;
    private TextView[] tabs;

    public static Intent newIntent(Context ctx, boolean checkVersion, AppAction action) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra(CHECK_VERSION_KEY, checkVersion);
        intent.putExtra(APP_ACTION_KEY, action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if (!AppData.getAppData().getAsBoolean("key_has_opened")) {
            startActivity(FirstGuideActivity.newIntent(this));
            finish();
            return;
        }
        if (!User.isLogin()) {
            startActivity(LoginActivity.newIntent(this, true));
            finish();
            return;
        }
        viewPager = findViewById(R.id.vp_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_orders),
                findViewById(R.id.tab_rewards), findViewById(R.id.tab_mine)};
        viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(),
                getString(R.string.tab_home), getString(R.string.tab_orders),
                getString(R.string.tab_rewards), getString(R.string.tab_mine)));
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> switchTo(index));
        }
        selectTab(0);
    }

    @Override
    protected void initData() {
        if (isFinishing()) {
            return;
        }
        new MainController(this).initConfig();
        FirebaseTools.getToken(token -> { FirebaseTools.updateDeviceId(); return null; });
        handleAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleAction(intent);
    }

    private void handleAction(Intent intent) {
        AppAction action = (AppAction) intent.getSerializableExtra(APP_ACTION_KEY);
        if (action == null) {
            return;
        }
        AppActionTypes type = action.getType();
        if (type == AppActionTypes.APP_ACTION_ORDERLIST) {
            switchTo(1);
        } else if (type == AppActionTypes.APP_ACTION_REWARDS) {
            switchTo(2);
        } else if (type == AppActionTypes.APP_ACTION_MINE) {
            switchTo(3);
        }
    }

    public void switchTo(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public int getCurrentItem() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }
}
