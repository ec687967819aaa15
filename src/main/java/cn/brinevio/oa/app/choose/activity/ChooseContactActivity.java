/*
 * Lets the user pick contacts across three swipeable pages (all contacts, groups and the
 * department structure), each a fragment held in mPagerList at the index given by the PAGER_
 * constants. The static launch helpers turn the caller's preselected id lists into long arrays in
 * the intent. initParam hands those arrays to the fragments as arguments, and fillData attaches
 * the fragments to the pager through ChooseFragmentAdapter. Tab taps and page swipes keep the tab
 * highlight in step with the pager. When the right title button is pressed, the selections of all
 * three fragments are collected, users from every page are merged, and the lists plus the
 * all-selected flag are returned under RESULT_CODE before the activity closes.
 */
package cn.brinevio.oa.app.choose.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.DeptSimpleInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.adapter.ChooseFragmentAdapter;
import cn.brinevio.oa.app.choose.fragments.AllContactFragment;
import cn.brinevio.oa.app.choose.fragments.GroupFragment;
import cn.brinevio.oa.app.choose.fragments.StructFragment;
import cn.brinevio.oa.app.choose.util.ChooseListMerger;
import cn.brinevio.oa.app.contactlist.view.CustomViewPager;
import cn.brinevio.oa.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ChooseContactActivity";

    /**
     * 用于传递能返回的结果
     *
     * @params {@link #ARRAY_USER}
     * @params {@link #ARRAY_GROUP}
     * @params {@link #ARRAY_DEPT}
     */
    public static final int RESULT_CODE = 1211;

    /**
     * Intent extra keys for the ids that arrive preselected; each holds a long array and is
     * absent, so read back as null, when the activity is started through launchWithRequestCode.
     */
    public static final String CHOOSED_USER = "choosed_user";
    public static final String CHOOSED_GROUP = "choosed_group";
    public static final String CHOOSED_DEPT = "choosed_dept";

    /**
     * Result extra keys: the first three hold ArrayLists of parcelable beans, and ISCHECKALL holds
     * the boolean taken from the all-contacts page.
     */
    public static final String ARRAY_USER = "array_user";
    public static final String ARRAY_GROUP = "array_group";
    public static final String ARRAY_DEPT = "array_dept";
    public static final String ISCHECKALL = "ischeckall";

    /**
     * Page indexes that also index mPagerList, so initParam must add the fragments in this order
     * and the casts in the getters rely on it.
     */
    private final int PAGER_ALL = 0;
    private final int PAGER_GROUPS = 1;
    private final int PAGER_STRUCTS = 2;
    private TextView mTvTabAll;
    private TextView mTvTabStructs;
    private CustomViewPager mViewPager;
    private int mCurrentPage = PAGER_ALL;

    /**
     * Filled once by initParam in page order, then handed to the pager adapter and read again when
     * saving.
     */
    private List<Fragment> mPagerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact);

        // initParam must run before fillData, because the adapter is built from the list it fills.
        initParam();
        initView();

        fillData();
        setListener();
    }

    @Override
    public void onLeftButtonClick() {
        // Leaves without calling setResult, so the caller gets the default cancelled result with
        // no data.
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        // The cast holds because index PAGER_ALL always holds an AllContactFragment, whether new
        // or restored.
        boolean isAllContactsSelected = ((AllContactFragment) mPagerList.get(PAGER_ALL)).isAllSelected();
        if (isAllContactsSelected){
            LogUtils.log(TAG, "===============选中全体===============");
        }else {
            LogUtils.log(TAG, "===============未选中全体===============");
        }

        ArrayList<UserSimpleInfo> selectUserList = getCheckedUserList();
        ArrayList<GroupInfo> selectGroupList = getCheckedGroupList();
        ArrayList<DeptSimpleInfo> selectDeptList = getCheckedDeptList();
        LogUtils.log(TAG, "=====================================");
        // The result has to be set before finish so that it is delivered to the caller.
        setResult(selectUserList, selectGroupList, selectDeptList, isAllContactsSelected);
        finish();
    }

    private void initParam() {
        // Any of these is null when its extra was not supplied, and the nulls are passed into the
        // fragment arguments unchanged.
        long[] userIds = getIntent().getLongArrayExtra(CHOOSED_USER);
        long[] groupIds = getIntent().getLongArrayExtra(CHOOSED_GROUP);
        long[] deptIds = getIntent().getLongArrayExtra(CHOOSED_DEPT);

        AllContactFragment allContactFragment = new AllContactFragment();
        Bundle bundle = new Bundle();
        // The same preselected user ids go to both the all-contacts page and the structure page.
        bundle.putLongArray("contactIds", userIds);
        // Permission control is switched off on all three pages, unlike
        // ChooseContactWithoutGroupActivity, which switches it on.
        bundle.putBoolean("permission_control", false);
        allContactFragment.setArguments(bundle);

        GroupFragment groupFragment = new GroupFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putLongArray("groupIds", groupIds);
        bundle1.putBoolean("permission_control", false);
        groupFragment.setArguments(bundle1);

        StructFragment structFragment = new StructFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putLongArray("contactIds", userIds);
        bundle2.putLongArray("deptIds", deptIds);
        bundle2.putBoolean("permission_control", false);
        structFragment.setArguments(bundle2);

        mPagerList.add(allContactFragment);
        mPagerList.add(groupFragment);
        mPagerList.add(structFragment);
        // After a re-creation the pager shows the fragments the manager restored (tagged by
        // FragmentPagerAdapter), so the save must read those, not the new empty ones.
        for (int i = 0; i < mPagerList.size(); i++) {
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_pages + ":" + i);
            if (restored != null) {
                // A restored fragment keeps its own saved arguments, so the bundles built above
                // only take effect on a first start.
                mPagerList.set(i, restored);
            }
        }
    }

    private void initView() {
        mTvTabAll = (TextView)findViewById(R.id.tv_tab_all);
        mTvTabStructs = (TextView)findViewById(R.id.tv_tab_structs);
        mViewPager = (CustomViewPager)findViewById(R.id.vp_pages);
    }

    private void fillData() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);

        ChooseFragmentAdapter adapter = new ChooseFragmentAdapter(getSupportFragmentManager(), mPagerList);
        mViewPager.setAdapter(adapter);
        mViewPager.setScrollable(true);
        // With three pages, a limit of 2 keeps every page's fragment alive from any position, so
        // none is torn down while the user swipes.
        mViewPager.setOffscreenPageLimit(2);

        // Opens on the all-contacts page with its tab highlighted.
        ChooseAllSeleted();
    }

    private void setListener() {
        mTvTabAll.setOnClickListener(this);
        mTvTabStructs.setOnClickListener(this);

        // Swipes update the tab highlight through onPageSelected.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Only value[0] (all tab) and value[2] (structure tab) reach a view; callers pass three flags
     * in page order, and passing fewer than three throws ArrayIndexOutOfBoundsException.
     */
    private void setTabTitleSelected(boolean...value){
        mTvTabAll.setSelected(value[0]);
        mTvTabStructs.setSelected(value[2]);
    }

    /**
     * Each Choose*Selected method records the page, moves the pager and sets the highlight; when
     * the page changes, setCurrentItem also triggers onPageSelected, which applies the same
     * highlight.
     */
    private void ChooseAllSeleted() {
        mCurrentPage = PAGER_ALL;
        mViewPager.setCurrentItem(PAGER_ALL);
        setTabTitleSelected(true, false, false);
    }

    private void ChooseGroupsSelected() {
        mCurrentPage = PAGER_GROUPS;
        mViewPager.setCurrentItem(PAGER_GROUPS);
        setTabTitleSelected(false, true, false);
    }

    private void ChooseStructsSelected() {
        mCurrentPage = PAGER_STRUCTS;
        mViewPager.setCurrentItem(PAGER_STRUCTS);
        setTabTitleSelected(false, false, true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only two tab views exist, so the group page is reached by swiping.
        switch (viewId){
        case R.id.tv_tab_all:
            ChooseAllSeleted();
            break;
        case R.id.tv_tab_structs:
            ChooseStructsSelected();
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
        case PAGER_ALL:
            setTabTitleSelected(true, false, false);
            break;
        case PAGER_GROUPS:
            setTabTitleSelected(false, true, false);
            break;
        case PAGER_STRUCTS:
            setTabTitleSelected(false, false, true);
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Starts the picker with no preselection; every id extra is missing and is read as null in
     * initParam.
     */
    public static void launchWithRequestCode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithChooseInfo(Activity activity, int requestCode, ArrayList<Long> userIds, ArrayList<Long> groupIds,
                                            ArrayList<Long> deptIds) {
        // Each list is unboxed into a primitive array, for example [5L, 9L] becomes {5, 9}; a null
        // list or a null element throws NullPointerException.
        Long[] userIdsParams = userIds.toArray(new Long[0]);
        long[] uids = new long[userIdsParams.length];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = userIdsParams[i];
        }

        Long[] groupIdsParams = groupIds.toArray(new Long[0]);
        long[] gids = new long[groupIdsParams.length];
        for (int i = 0; i < gids.length; i++) {
            gids[i] = groupIdsParams[i];
        }

        Long[] deptIdsParams = deptIds.toArray(new Long[0]);
        long[] dids = new long[deptIdsParams.length];
        for (int i = 0; i < dids.length; i++) {
            dids[i] = deptIdsParams[i];
        }

        Intent intent = new Intent(activity, ChooseContactActivity.class);
        intent.putExtra(ChooseContactActivity.CHOOSED_USER, uids);
        intent.putExtra(ChooseContactActivity.CHOOSED_GROUP, gids);
        intent.putExtra(ChooseContactActivity.CHOOSED_DEPT, dids);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithChooseContactIds(Fragment fragment, int requestCode, ArrayList<Long> cids) {
        // Preselects users only; the empty group and department lists become zero-length arrays
        // rather than null extras.
        launchWithChooseInfo(fragment, requestCode, cids, new ArrayList<Long>(), new ArrayList<Long>());
    }

    /**
     * Does the same conversion as the Activity overload but starts from the fragment, so the
     * result goes to that fragment's onActivityResult; the fragment must be attached for
     * getActivity to return a context.
     */
    public static void launchWithChooseInfo(Fragment fragment, int requestCode, ArrayList<Long> userIds,
                                            ArrayList<Long> groupIds, ArrayList<Long> deptIds) {
        Long[] userIdsParams = userIds.toArray(new Long[0]);
        long[] uids = new long[userIdsParams.length];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = userIdsParams[i];
        }

        Long[] groupIdsParams = groupIds.toArray(new Long[0]);
        long[] gids = new long[groupIdsParams.length];
        for (int i = 0; i < gids.length; i++) {
            gids[i] = groupIdsParams[i];
        }

        Long[] deptIdsParams = deptIds.toArray(new Long[0]);
        long[] dids = new long[deptIdsParams.length];
        for (int i = 0; i < dids.length; i++) {
            dids[i] = deptIdsParams[i];
        }

        Intent intent = new Intent(fragment.getActivity(), ChooseContactActivity.class);
        intent.putExtra(ChooseContactActivity.CHOOSED_USER, uids);
        intent.putExtra(ChooseContactActivity.CHOOSED_GROUP, gids);
        intent.putExtra(ChooseContactActivity.CHOOSED_DEPT, dids);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launchWithChooseContactIds(Activity activity, int requestCode, ArrayList<Long> cids) {
        // Activity counterpart of the fragment helper above.
        launchWithChooseInfo(activity, requestCode, cids, new ArrayList<Long>(), new ArrayList<Long>());
    }

    private void setResult(ArrayList<UserSimpleInfo> selectUserList, ArrayList<GroupInfo> selectGroupList, ArrayList<DeptSimpleInfo> selectDeptList, boolean isAllContactsSelected) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ARRAY_USER, selectUserList);
        intent.putParcelableArrayListExtra(ARRAY_GROUP, selectGroupList);
        intent.putParcelableArrayListExtra(ARRAY_DEPT, selectDeptList);
        intent.putExtra(ISCHECKALL, isAllContactsSelected);
        // RESULT_CODE is passed as the result code instead of RESULT_OK, so callers must compare
        // against it.
        setResult(RESULT_CODE, intent);
    }


    private ArrayList<UserSimpleInfo> getCheckedUserList() {
        // The casts to ArrayList are needed because the result extras take ArrayList; they fail
        // with ClassCastException if a fragment returns another List type.
        ArrayList<UserSimpleInfo> allUserList = (ArrayList<UserSimpleInfo>) ((AllContactFragment) mPagerList
                .get(PAGER_ALL)).getSelectedUsers();

        ArrayList<UserSimpleInfo> groupUserList = (ArrayList<UserSimpleInfo>) ((GroupFragment) mPagerList
                .get(PAGER_GROUPS)).getSelectedUsers();

        ArrayList<UserSimpleInfo> structUserList = (ArrayList<UserSimpleInfo>) ((StructFragment) mPagerList
                .get(PAGER_STRUCTS)).getCheckedUsers();

        ArrayList<UserSimpleInfo> mergeUser1;
        ArrayList<UserSimpleInfo> mergeUser2;
        ArrayList<UserSimpleInfo> finalMerge;

        // Merged in page order: all contacts with groups first, then that result with the
        // structure page; how duplicates are handled is left to ChooseListMerger.
        mergeUser1 = ChooseListMerger.mergeUsers(allUserList, groupUserList);
        mergeUser2 = ChooseListMerger.mergeUsers(mergeUser1, structUserList);

        finalMerge = mergeUser2;
        // A null merge becomes an empty list, so the caller never reads a null user extra.
        if (finalMerge != null) {
            LogUtils.log(TAG, "选中人数：" + finalMerge.size());
        } else {
            finalMerge = new ArrayList<>();
        }

        return finalMerge;
    }

    private ArrayList<GroupInfo> getCheckedGroupList() {
        // Groups come only from the group page, and a null list becomes empty, as with users.
        ArrayList<GroupInfo> groupUserList = (ArrayList<GroupInfo>) ((GroupFragment) mPagerList
                .get(PAGER_GROUPS)).getSelectedGroups();

        if (groupUserList != null) {
            LogUtils.log(TAG, "选中群组数量：" + groupUserList.size());
        } else {
            groupUserList = new ArrayList<>();
        }

        return groupUserList;
    }

    private ArrayList<DeptSimpleInfo> getCheckedDeptList() {
        // Departments come only from the structure page, and a null list becomes empty.
        ArrayList<DeptSimpleInfo> deptList = (ArrayList<DeptSimpleInfo>) ((StructFragment) mPagerList
                .get(PAGER_STRUCTS)).getCheckedDepts();

        if (deptList != null) {
            LogUtils.log(TAG, "选中组织架构数量：" + deptList.size());
        } else {
            deptList = new ArrayList<>();
        }

        return deptList;
    }
}
