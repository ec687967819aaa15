/*
 * Pager adapter over a fixed list of fragments, where the page count is the list size and each
 * position returns the fragment at the same index; it keeps the caller's list reference, not a
 * copy.
 */
package cn.brinevio.oa.app.choose.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ChooseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ChooseFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
