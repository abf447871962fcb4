/*
 * Supplies the main-screen tab fragments to a view pager, creating each one on first request and
 * caching it in mFragments so later requests return the same instance; the page count is the
 * number of titles passed in.
 */
package zenvoza.cloudpick.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zenvoza.cloudpick.fragment.MainFrag;
import zenvoza.cloudpick.fragment.MineFrag;
import zenvoza.cloudpick.fragment.OrdersFrag;
import zenvoza.cloudpick.fragment.RewardsFrag;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    public Fragment[] mFragments;

    public MainViewPagerAdapter(FragmentManager fm, String... titles) {
        super(fm);
        this.mTitles = titles;
        mFragments = new Fragment[mTitles.length];
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] != null) {
            return mFragments[position];
        }
        // Positions 0 to 3 map in order to the main, orders, rewards and mine fragments, and the
        // array slot is filled before it is returned.
        if (position == 0) {
            mFragments[position] = MainFrag.newInstance();
        } else if (position == 1) {
            mFragments[position] = OrdersFrag.newInstance();
        } else if (position == 2) {
            mFragments[position] = RewardsFrag.newInstance();
        } else if (position == 3) {
            mFragments[position] = MineFrag.newInstance();
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
