/*
 * Runs a three-page guide in a ViewPager with one indicator image per page. The stored flag
 * "key_has_opened" selects one of two modes. Before the flag is set, the skip button shows, and
 * leaving by skip or by swiping past the last page sets the flag and starts LoginActivity. Once
 * the flag is set, the back image shows, and leaving only finishes the screen. onPageSelected
 * drives selectPosition so the indicators follow the current page.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.GuidePagerAdapter;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseFragment;
import zenvoza.cloudpick.fragment.GuidePosition1Fragment;
import zenvoza.cloudpick.fragment.GuidePosition2Fragment;
import zenvoza.cloudpick.fragment.GuidePosition3Fragment;
import zenvoza.cloudpick.utils.AppData;

public class FirstGuideActivity extends BaseActivity {

    @BindView(R.id.rv)
    ViewPager viewPager;
    @BindView(R.id.iv_position_1)
    ImageView ivPosition1;
    @BindView(R.id.iv_position_2)
    ImageView ivPosition2;
    @BindView(R.id.iv_position_3)
    ImageView ivPosition3;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(com.cloudpick.zenvoza.sg.R.id.iv_back)
    ImageView iv_back;
    private FragmentManager fm;

    @OnClick({R.id.tv_skip})
    void onClick(View view) {
        if (view.getId() == R.id.tv_skip) {

            // The flag is saved before login starts, so every later launch treats the guide as
            // already seen.
            if (!AppData.getAppData().getAsBoolean("key_has_opened")) {
                AppData.getAppData().put("key_has_opened", true);
                startActivity(LoginActivity.newIntent(mActivity,true));
            }
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_guide;
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // The flag decides which exit control is visible: skip for a first run, back afterwards.
        if (!AppData.getAppData().getAsBoolean("key_has_opened")) {
            tv_skip.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        } else {
            tv_skip.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
        iv_back.setOnClickListener(view -> finish());

        List<BaseFragment> ary = new ArrayList<>();
        GuidePosition1Fragment p1 = new GuidePosition1Fragment();
        GuidePosition2Fragment p2 = new GuidePosition2Fragment();
        GuidePosition3Fragment p3 = new GuidePosition3Fragment();
        ary.add(p1);
        ary.add(p2);
        ary.add(p3);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), ary));
        // The page listener is added after this call, so the indicators change only on later page
        // changes; the initial indicator state comes from the layout.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Detects a left swipe on the last page. startX is taken at the first MOVE, with 0 meaning
        // unset, and endX at UP. With a width of 1080, the threshold is 1080 / 6 = 180, so a
        // leftward drag of 180 px or more on page index 2 leaves the guide. Returning false lets
        // the pager still scroll.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (startX == 0) {
                            startX = event.getX();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        int distance = viewPager.getWidth();
                        if (viewPager.getCurrentItem() == 2 && startX - endX >= distance / 6) {//一滑到底
                            if (!AppData.getAppData().getAsBoolean("key_has_opened")) {
                                AppData.getAppData().put("key_has_opened", true);
                                startActivity(LoginActivity.newIntent(mActivity, true));
                            }
                            finish();
                        }
                        // Resets startX after each gesture so the next MOVE records a fresh start.
                        startX = 0;
                }
                return false;
            }
        });
    }

    private void selectPosition(int position) {
        // Exactly one indicator is on for each of positions 0 to 2. Other positions change
        // nothing.
        switch (position) {
            case 0:
                ivPosition1.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_on));
                ivPosition2.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_off));
                ivPosition3.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_off));
                break;
            case 1:
                ivPosition1.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_off));
                ivPosition2.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_on));
                ivPosition3.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_off));
                break;
            case 2:
                ivPosition1.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_off));
                ivPosition2.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_off));
                ivPosition3.setImageDrawable(getResources().getDrawable(R.drawable.guide_select_on));
                break;
        }
    }
    public static Intent newIntent(Context context) {
        return new Intent(context, FirstGuideActivity.class);
    }

}
