package zenvoza.cloudpick.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import zenvoza.cloudpick.base.BaseFragment;

/**
 * The guide's pages, one fragment per page in the order given.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public GuidePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
