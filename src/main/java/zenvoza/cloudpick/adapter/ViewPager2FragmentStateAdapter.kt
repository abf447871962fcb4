/*
 * Backs a ViewPager2 with a list of fragments supplied by the caller. The page count is the list's
 * size, and each position returns the fragment at that same index.
 */
package zenvoza.cloudpick.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2FragmentStateAdapter(fragmentManager: FragmentActivity, var mFragment: List<Fragment>)
    :FragmentStateAdapter(fragmentManager){
    override fun getItemCount(): Int {
        return mFragment.size
    }

    override fun createFragment(position: Int): Fragment {
        return mFragment[position]
    }
}
