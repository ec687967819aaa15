/*
 * Reuses the contact-choice layout to show the members of one group, given by the "groupId" and
 * "userName" extras, in a single GroupMemberFragment. The header and the three tab views are
 * hidden and the pager holds only that one page. The right button collects the members whose map
 * value is true and returns them with an all-checked flag. The tab and page-change code is kept
 * from the three-tab layout but, with one page, only the first case applies.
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
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.adapter.ChooseFragmentAdapter;
import cn.brinevio.oa.app.contactlist.view.CustomViewPager;
import cn.brinevio.oa.app.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImGroupDelActivity extends TitleBarActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tabAll, tabGroups, tabStructs;
    private CustomViewPager pager;
    /**
     * Kept as a typed field because onRightButtonClick reads the checked map from it directly
     * rather than from fragments.
     */
    private GroupMemberFragment groupFragment;
    private String userName;

    /**
     * Only index 0 has a page in this activity; the other two constants select pages that do not
     * exist.
     */
    private final int TAB_ALL_INDEX = 0, TAB_GROUPS_INDEX = 1, TAB_STRUCTS_INDEX = 2;
    private int currentTab = 0;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Defaults to 0 when the caller omits "groupId".
     */
    private long groupId = 0;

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
     * Returns the checked members under "array_user", and whether every member is checked, as
     * judged by CheckUtil, under "ischeckall".
     */
    @Override
    public void onRightButtonClick() {
        Intent i = new Intent();
        // Maps each member to its checked flag; only entries with true are copied into the result
        // list.
        Map<UserSimpleInfo, Boolean> states = groupFragment.getCheckedUsers();
        ArrayList<UserSimpleInfo> checked = new ArrayList<UserSimpleInfo>();
        for (Map.Entry<UserSimpleInfo, Boolean> state : states.entrySet()) {
            if (state.getValue()) {
                checked.add(state.getKey());
            }
        }
        i.putParcelableArrayListExtra("array_user", checked);
        i.putExtra("ischeckall", CheckUtil.isAllChecked(states));
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The tab views are GONE after initViews, so these clicks cannot happen from the screen.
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
        // With a single page, only position 0 is ever selected here.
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
        groupId = getIntent().getLongExtra("groupId", 0);
        userName = getIntent().getStringExtra("userName");

        groupFragment = new GroupMemberFragment();
        Bundle groupBundle = new Bundle();
        groupBundle.putLong("groupId", groupId);
        groupBundle.putString("userName", userName);

        groupFragment.setArguments(groupBundle);

        fragments.add(groupFragment);
    }

    private void initViews() {
        tabAll = (TextView) findViewById(R.id.tv_tab_all);
        tabGroups = (TextView) findViewById(R.id.tv_tab_groups);
        tabStructs = (TextView) findViewById(R.id.tv_tab_structs);
        pager = (CustomViewPager) findViewById(R.id.vp_pages);
        // Hides the header and all three tabs, leaving only the pager with the member page.
        findViewById(R.id.ll_head).setVisibility(View.GONE);
        tabAll.setVisibility(View.GONE);
        tabGroups.setVisibility(View.GONE);
        tabStructs.setVisibility(View.GONE);
    }

    private void setupPager() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);

        pager.setAdapter(new ChooseFragmentAdapter(getSupportFragmentManager(), fragments));
        pager.setScrollable(true);
        pager.setOffscreenPageLimit(2);

        // Shows the only page and sets the unseen tab highlight.
        selectAllTab();
    }

    private void bindListeners() {
        tabAll.setOnClickListener(this);
        tabGroups.setOnClickListener(this);
        tabStructs.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
    }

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

    /**
     * ViewPager clamps setCurrentItem to the last page, so index 1 or 2 still shows page 0 here.
     */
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
