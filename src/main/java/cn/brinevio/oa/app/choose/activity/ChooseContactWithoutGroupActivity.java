/*
 * Lets the user pick contacts from two pages, all contacts and the department structure, with
 * permission control switched on and the condition department ids from the intent passed along.
 * Unlike ChooseContactActivity there is no pager: each fragment sits in its own FrameLayout, and
 * the tab handlers swap which layout is visible. ButterKnife.bind fills the view fields, and
 * initFragment then creates or recovers the two fragments. Later, onRightButtonClick reads their
 * selections, merges the users, sets the result under RESULT_CODE and finishes. The result keys
 * and code have the same values as ChooseContactActivity's, without the group list.
 */
package cn.brinevio.oa.app.choose.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.DeptSimpleInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.fragments.AllContactFragment;
import cn.brinevio.oa.app.choose.fragments.StructFragment;
import cn.brinevio.oa.app.choose.util.ChooseListMerger;
import cn.brinevio.oa.app.utils.ArrayUtils2;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactWithoutGroupActivity extends BaseActivity3 {

    private static final String TAG = "ChooseContactWithoutGroupActivity";

    /**
     * 用于传递能返回的结果
     *
     * @params {@link #ARRAY_USER}
     * @params {@link #ARRAY_DEPT}
     */
    public static final int RESULT_CODE = 1211;

    /**
     * Preselected user and department ids come in under these keys; CONDITION_DEPT carries the ids
     * that are passed to both fragments as pc_dept_id.
     */
    public static final String CHOOSED_USER = "choosed_user";
    public static final String CHOOSED_DEPT = "choosed_dept";

    public static final String ARRAY_USER = "array_user";
    public static final String ARRAY_DEPT = "array_dept";
    public static final String ISCHECKALL = "ischeckall";
    public static final String CONDITION_DEPT = "condition_dept";

    private final int PAGER_ALL = 0;
    private final int PAGER_STRUCTS = 2;

    /**
     * Assigned by ButterKnife.bind in onCreate; the fields must stay non-private for the binder to
     * set them.
     */
    @Bind(R.id.tv_tab_all)
    TextView tvTabAll;
    @Bind(R.id.tv_tab_structs)
    TextView tvTabStructs;
    @Bind(R.id.fl_contact_all)
    FrameLayout flContactAll;
    @Bind(R.id.fl_contact_struct)
    FrameLayout flContactStruct;

    /**
     * Hold whichever fragment instances are actually attached, new or restored; both the save path
     * and the all-selected check read from them.
     */
    private AllContactFragment mChooseAllFragment;
    private StructFragment mChooseStructsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact_with_group);
        // Binding must come after setContentView so the views exist, and before fillData uses
        // tvTabAll.
        ButterKnife.bind(this);

        initFragment();
        fillData();
    }

    private void initFragment() {
        long[] userIds = getIntent().getLongArrayExtra(CHOOSED_USER);
        long[] deptIds = getIntent().getLongArrayExtra(CHOOSED_DEPT);
        // Each array is null if its extra was not supplied, as happens with launch(Context).
        long[] conditionDept = getIntent().getLongArrayExtra(CONDITION_DEPT);

        mChooseAllFragment = new AllContactFragment();
        mChooseStructsFragment = new StructFragment();

        Bundle allConstBundle = new Bundle();
        allConstBundle.putLongArray("contactIds", userIds);
        allConstBundle.putLongArray("pc_dept_id", conditionDept);
        // Permission control is on here, with pc_dept_id passed alongside it to both fragments.
        allConstBundle.putBoolean("permission_control", true);
        mChooseAllFragment.setArguments(allConstBundle);

        Bundle structBundle = new Bundle();
        structBundle.putLongArray("contactIds", userIds);
        structBundle.putLongArray("deptIds", deptIds);
        structBundle.putLongArray("pc_dept_id", conditionDept);
        structBundle.putBoolean("permission_control", true);
        mChooseStructsFragment.setArguments(structBundle);

        // On re-creation the fragment manager has already re-attached the old fragments to their
        // containers, so they replace the new ones; adding again would put a second fragment in
        // the same layout.
        AllContactFragment restoredAll = (AllContactFragment) getSupportFragmentManager().findFragmentById(R.id.fl_contact_all);
        if (restoredAll != null) {
            mChooseAllFragment = restoredAll;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contact_all, mChooseAllFragment).commit();
        }
        StructFragment restoredStruct = (StructFragment) getSupportFragmentManager().findFragmentById(R.id.fl_contact_struct);
        if (restoredStruct != null) {
            mChooseStructsFragment = restoredStruct;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contact_struct, mChooseStructsFragment).commit();
        }
    }

    private void fillData() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);

        // Only the all tab is highlighted here; the code does not set the starting visibility of
        // the two frame layouts.
        tvTabAll.setSelected(true);
    }

    /**
     * The binder also wires these clicks through debounced listeners.
     */
    @OnClick({R.id.tv_tab_all, R.id.tv_tab_structs})
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_tab_all:
                clickAllTab();
                break;
            case R.id.tv_tab_structs:
                clickStructTab();
                break;
            default:
                break;
        }
    }

    /**
     * Switching tabs only toggles visibility; both fragments stay attached, so selections on the
     * hidden page are still read when saving.
     */
    private void clickStructTab() {
        tvTabAll.setSelected(false);
        tvTabStructs.setSelected(true);
        flContactAll.setVisibility(View.GONE);
        flContactStruct.setVisibility(View.VISIBLE);
    }

    private void clickAllTab() {
        tvTabAll.setSelected(true);
        tvTabStructs.setSelected(false);
        flContactAll.setVisibility(View.VISIBLE);
        flContactStruct.setVisibility(View.GONE);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        // Read from whichever all-contacts fragment is attached, restored or new.
        boolean isAllContactsSelected = mChooseAllFragment.isAllSelected();
        if (isAllContactsSelected){
            LogUtils.log(TAG, "===============选中全体===============");
        }else {
            LogUtils.log(TAG, "===============未选中全体===============");
        }

        ArrayList<UserSimpleInfo> selectUserList = getCheckedUserList();
        ArrayList<DeptSimpleInfo> selectDeptList = getCheckedDeptList();
        LogUtils.log(TAG, "=====================================");
        setResult(selectUserList, selectDeptList, isAllContactsSelected);
        // The result is set before finish so that it reaches the caller.
        finish();
        ToastUtils.showToast("点击提交");
    }

    /**
     * Starts without result handling and with no extras; a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,ChooseContactWithoutGroupActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithChooseInfo(Activity activity, int requestCode, ArrayList<Long> selectUserIds,
                                            ArrayList<Long> deptIds,
                                            List<Long> conditionDeptIds) {
        // The lists become primitive arrays through ArrayUtils2 before going into the intent.
        long[] selectUserArray = ArrayUtils2.listToLongArray(selectUserIds);
        long[] selectDeptArray = ArrayUtils2.listToLongArray(deptIds);
        long[] conditionDeptArray = ArrayUtils2.listToLongArray(conditionDeptIds);

        Intent intent = new Intent(activity, ChooseContactWithoutGroupActivity.class);
        intent.putExtra(CHOOSED_USER, selectUserArray);
        intent.putExtra(CHOOSED_DEPT, selectDeptArray);
        intent.putExtra(CONDITION_DEPT, conditionDeptArray);
        activity.startActivityForResult(intent, requestCode);
    }


    private void setResult(ArrayList<UserSimpleInfo> selectUserList, ArrayList<DeptSimpleInfo> selectDeptList, boolean isAllContactsSelected) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ARRAY_USER, selectUserList);
        intent.putParcelableArrayListExtra(ARRAY_DEPT, selectDeptList);
        intent.putExtra(ISCHECKALL, isAllContactsSelected);
        // RESULT_CODE is used as the result code instead of RESULT_OK.
        setResult(RESULT_CODE, intent);
    }


    private ArrayList<UserSimpleInfo> getCheckedUserList() {
        ArrayList<UserSimpleInfo> allUserList = (ArrayList<UserSimpleInfo>) mChooseAllFragment
                .getSelectedUsers();

        ArrayList<UserSimpleInfo> structUserList = (ArrayList<UserSimpleInfo>) mChooseStructsFragment
                .getCheckedUsers();

        // Users chosen on either page are combined by ChooseListMerger; a null result becomes an
        // empty list so the user extra is never null.
        ArrayList<UserSimpleInfo> finalMerge = ChooseListMerger.mergeUsers(allUserList, structUserList);
        if (finalMerge != null) {
            LogUtils.log(TAG, "选中人数：" + finalMerge.size());
        } else {
            finalMerge = new ArrayList<>();
        }

        return finalMerge;
    }

    private ArrayList<DeptSimpleInfo> getCheckedDeptList() {
        // Departments come only from the structure page; a null list becomes empty.
        ArrayList<DeptSimpleInfo> deptList = (ArrayList<DeptSimpleInfo>) this.mChooseStructsFragment.getCheckedDepts();

        if (deptList != null) {
            LogUtils.log(TAG, "选中组织架构数量：" + deptList.size());
        } else {
            deptList = new ArrayList<>();
        }

        return deptList;
    }
}
