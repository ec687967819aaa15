/*
 * Lets the user pick people, groups and departments across three pages (all contacts, groups,
 * organisation structure) and returns the combined choice as the activity result. onCreate must
 * run loadIntentData before setupPager, because the fragments list it fills is what the pager
 * adapter shows, and initViews before setupPager and bindListeners, which use the found views.
 * Tapping a tab calls a select method that moves the pager and highlights the tab, while swiping
 * reaches onPageSelected, which only updates the highlight. onRightButtonClick reads the
 * selections back from the three fragments by index, so their order in the list matters.
 */
package cn.brinevio.oa.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.TitleBarActivity;
import cn.brinevio.oa.app.beans.DeptSimpleInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.activity.ChooseContactActivity;
import cn.brinevio.oa.app.choose.adapter.ChooseFragmentAdapter;
import cn.brinevio.oa.app.choose.fragments.AllContactFragment;
import cn.brinevio.oa.app.choose.fragments.GroupFragment;
import cn.brinevio.oa.app.choose.fragments.StructFragment;
import cn.brinevio.oa.app.choose.util.ChooseListMerger;
import cn.brinevio.oa.app.contactlist.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人页面：包括联系人，分组，组织结构三个tab.
 */
public class ImChooseContactActivity extends TitleBarActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tabAll, tabGroups, tabStructs;
    private CustomViewPager pager;
    private String forwardMsgId;

    /**
     * These indices must match the order in which loadIntentData adds the fragments;
     * onRightButtonClick casts fragments.get(index) to a fixed type, so a reorder would throw
     * ClassCastException there.
     */
    private final int TAB_ALL_INDEX = 0, TAB_GROUPS_INDEX = 1, TAB_STRUCTS_INDEX = 2;
    /**
     * Written only by the select methods; onPageSelected does not update it, so after a swipe it
     * can differ from the page shown.
     */
    private int currentTab = 0;
    /**
     * Filled once in loadIntentData with one fragment per tab, then handed to the pager adapter
     * and read again on save.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_contact);

        loadIntentData();
        initViews();
        setupPager();
        bindListeners();
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    /**
     * Returns the users, groups and departments chosen on the three tabs, with the message to
     * forward.
     */
    @Override
    public void onRightButtonClick() {
        // Reading all three fragments works even for pages never visited, because setupPager's
        // offscreen limit keeps every page alive.
        AllContactFragment all = (AllContactFragment) fragments.get(TAB_ALL_INDEX);
        GroupFragment groups = (GroupFragment) fragments.get(TAB_GROUPS_INDEX);
        StructFragment structs = (StructFragment) fragments.get(TAB_STRUCTS_INDEX);
        // The user lists are merged in two steps: the all-contacts selection is merged with the
        // users picked on the groups page, and that result is merged with the users checked on the
        // structure page. Each source is copied into a new ArrayList first.
        ArrayList<UserSimpleInfo> users = ChooseListMerger.mergeUsers(
                ChooseListMerger.mergeUsers(new ArrayList<UserSimpleInfo>(all.getSelectedUsers()),
                        new ArrayList<UserSimpleInfo>(groups.getSelectedUsers())),
                new ArrayList<UserSimpleInfo>(structs.getCheckedUsers()));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ChooseContactActivity.ARRAY_USER, users);
        intent.putParcelableArrayListExtra(ChooseContactActivity.ARRAY_GROUP,
                new ArrayList<GroupInfo>(groups.getSelectedGroups()));
        intent.putParcelableArrayListExtra(ChooseContactActivity.ARRAY_DEPT,
                new ArrayList<DeptSimpleInfo>(structs.getCheckedDepts()));
        // The select-all flag comes only from the all-contacts page, not from the groups or
        // structure pages.
        intent.putExtra(ChooseContactActivity.ISCHECKALL, all.isAllSelected());
        // The message id read in loadIntentData goes back unchanged, so the caller gets the same
        // id it sent.
        intent.putExtra("forward_msg_id", forwardMsgId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // A tap moves the pager as well as the highlight. That move also fires onPageSelected,
        // which sets the same highlight again.
        switch (view.getId()) {
        case R.id.tv_tab_all: {
            selectAllTab();
            break;
        }
        case R.id.tv_tab_groups: {
            selectGroupsTab();
            break;
        }
        case R.id.tv_tab_structs: {
            selectStructsTab();
            break;
        }
        default: {
            break;
        }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Reached on swipes and on setCurrentItem calls once the listener is bound. Positions
        // outside 0 to 2 match no case and change nothing.
        switch (position) {
        case TAB_ALL_INDEX: {
            updateTabState(true, false, false);
            break;
        }
        case TAB_GROUPS_INDEX: {
            updateTabState(false, true, false);
            break;
        }
        case TAB_STRUCTS_INDEX: {
            updateTabState(false, false, true);
            break;
        }
        }
    }

    @Override
    public void onPageScrolled(int position, float ratio, int width) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private void loadIntentData() {
        // Each getLongArrayExtra returns null when the caller leaves that extra out, and the null
        // is put into the fragment bundles as it is.
        long[] choosedUsers = getIntent().getLongArrayExtra("choosed_user");
        long[] choosedGroups = getIntent().getLongArrayExtra("choosed_group");
        long[] choosedDepts = getIntent().getLongArrayExtra("choosed_dept");
        forwardMsgId = getIntent().getStringExtra("forward_msg_id");

        AllContactFragment mContatsFrg = new AllContactFragment();
        Bundle bundle = new Bundle();
        // The same preselected user ids go to both the all-contacts and the structure fragments,
        // so a chosen person shows as chosen on both pages.
        bundle.putLongArray("contactIds", choosedUsers);
        // All three fragments get permission_control set to false and receive the forward message
        // id.
        bundle.putBoolean("permission_control", false);
        bundle.putString("forward_msg_id", forwardMsgId);
        mContatsFrg.setArguments(bundle);

        GroupFragment mGroupFrg = new GroupFragment();
        Bundle groupBundle = new Bundle();
        groupBundle.putLongArray("groupIds", choosedGroups);
        groupBundle.putBoolean("permission_control", false);
        groupBundle.putString("forward_msg_id", forwardMsgId);
        mGroupFrg.setArguments(groupBundle);

        StructFragment mFragStructs = new StructFragment();
        Bundle structBundle = new Bundle();
        structBundle.putLongArray("contactIds", choosedUsers);
        structBundle.putLongArray("deptIds", choosedDepts);
        structBundle.putBoolean("permission_control", false);
        structBundle.putString("forward_msg_id", forwardMsgId);
        mFragStructs.setArguments(structBundle);

        // The add order fixes the page order: all contacts at 0, groups at 1, structure at 2,
        // matching the TAB_ constants.
        fragments.add(mContatsFrg);
        fragments.add(mGroupFrg);
        fragments.add(mFragStructs);

    }

    private void initViews() {
        tabAll = (TextView) findViewById(R.id.tv_tab_all);
        tabGroups = (TextView) findViewById(R.id.tv_tab_groups);
        tabStructs = (TextView) findViewById(R.id.tv_tab_structs);
        pager = (CustomViewPager) findViewById(R.id.vp_pages);
    }

    private void setupPager() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);

        pager.setAdapter(new ChooseFragmentAdapter(getSupportFragmentManager(), fragments));
        pager.setScrollable(true);
        // With three pages, a limit of 2 keeps every page within two positions of the current one.
        // All three fragments therefore stay alive, and their selections survive switching tabs.
        pager.setOffscreenPageLimit(2);

        // The listener is not bound yet, so this initial setCurrentItem does not reach
        // onPageSelected; selectAllTab sets the highlight itself.
        selectAllTab();
    }

    private void bindListeners() {
        tabAll.setOnClickListener(this);
        tabGroups.setOnClickListener(this);
        tabStructs.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
    }

    /**
     * Expects exactly three flags, in the order all, groups, structure; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private void updateTabState(boolean... params) {
        tabAll.setSelected(params[0]);
        tabGroups.setSelected(params[1]);
        tabStructs.setSelected(params[2]);
    }

    private void selectAllTab() {
        currentTab = TAB_ALL_INDEX;
        pager.setCurrentItem(currentTab);
        updateTabState(new boolean[]{true, false, false});
    }

    private void selectGroupsTab() {
        currentTab = TAB_GROUPS_INDEX;
        pager.setCurrentItem(currentTab);
        updateTabState(new boolean[]{false, true, false});
    }

    private void selectStructsTab() {
        currentTab = TAB_STRUCTS_INDEX;
        pager.setCurrentItem(currentTab);
        updateTabState(new boolean[]{false, false, true});
    }
}
