package cn.brinevio.oa.app.paperscenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per group of the group space.
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

    private final List<GroupFragment> fragments;

    public GroupPagerAdapter(FragmentManager manager, List<GroupFragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    public GroupFragment getFragment(int position) {
        return fragments.get(position);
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
