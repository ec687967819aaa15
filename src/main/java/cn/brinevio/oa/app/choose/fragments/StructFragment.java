/*
 * Lets the user pick departments and people from an organisation tree, opening one department at a
 * time. onCreateView builds the views and calls reload, which asks ContactManager for the
 * department list, filtered by permissionDeptIds when permission control applies. The callback
 * passes the list to handleDepts, which clones it under a new root, checks the preselected ids and
 * posts UpdateRunnable to reset the screen to that root. deptStack holds the path from the root to
 * the department on screen and matches navView's items index for index, which onPop relies on.
 * Check changes come back from the adapter through the DeptSelectListener methods, and
 * getCheckedUsers and getCheckedDepts walk the tree from deptStack's first entry to read the
 * result.
 */
package cn.brinevio.oa.app.choose.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.beans.DeptSimpleInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.adapter.DeptChooseAdapter;
import cn.brinevio.oa.app.choose.dept.DeptSelectListener;
import cn.brinevio.oa.app.choose.task.BackgroundTask;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.utils.ArrayUtils2;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.NavigationView;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class StructFragment extends Fragment implements DeptSelectListener, NavigationView.OnPopListener, OnRefreshListener {

    private NavigationView navView;
    private PullToRefreshListView listView;

    /**
     * Department whose members and children the adapter currently lists; it is an empty
     * DeptDetailInfo until the first load lands.
     */
    private DeptDetailInfo currentDept;
    /**
     * Root built inside the background task and read by UpdateRunnable once it runs on the UI
     * thread.
     */
    private DeptDetailInfo loadedDept;
    /**
     * Path of departments from the root at index 0 to currentDept; entry i matches navView item i,
     * whose first item is the customer name.
     */
    private List<DeptDetailInfo> deptStack;
    private DeptChooseAdapter structAdapter;
    private ContactListManager contactManager;

    /**
     * Set when a load starts and cleared in refreshList or when a load fails, so pulls made while a load is in
     * flight are ignored.
     */
    private boolean loading = false;

    private List<UserSimpleInfo> checkedUsers = new ArrayList<>();
    private List<DeptSimpleInfo> checkedDepts = new ArrayList<>();
    /**
     * Filled from the fragment arguments in readArguments; these lists are final, so they are
     * cleared and refilled there rather than replaced.
     */
    private final ArrayList<Long> preselectedContactIds = new ArrayList<>();
    private final ArrayList<Long> preselectedDeptIds = new ArrayList<>();
    private final List<Long> permissionDeptIds = new ArrayList<>();
    private boolean permissionControl = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so the ids are ready when the first load's
        // callback runs markPreselected.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chosse_structs, container, false);

        initData();
        initViews(contentView);
        setupList();
        bindListeners();

        // The first load starts as soon as the views are wired, with the refresh indicator shown
        // first.
        reload();

        return contentView;
    }

    @Override
    public void onPop(int position) {
        for (int i = deptStack.size() - 1; i > position; i--) {
            deptStack.remove(i);
        }
        if (position < deptStack.size()) {
            currentDept = deptStack.get(position);
        }
        refreshList();
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // With permission control on, non-external users get only the departments in
            // permissionDeptIds; external users and pickers without permission control get the
            // full list.
            if (permissionControl && !UserSession.isExternalUser(getActivity())) {
                ContactManager.getInstance().loadDeptsFiltered(dataCallback, false, permissionDeptIds, false);
            } else {
                ContactManager.getInstance().loadDepts(dataCallback, false);
            }
        }
    }

    private void readArguments() {
        preselectedContactIds.clear();
        preselectedDeptIds.clear();
        permissionDeptIds.clear();

        Bundle bundle = getArguments();
        if (bundle != null) {
            long[] contactIds = bundle.getLongArray("contactIds");
            long[] deptIds = bundle.getLongArray("deptIds");
            long[] permissionIds = bundle.getLongArray("pc_dept_id");
            permissionControl = bundle.getBoolean("permission_control");

            preselectedContactIds.addAll(ArrayUtils2.toLongList(contactIds));
            preselectedDeptIds.addAll(ArrayUtils2.toLongList(deptIds));
            permissionDeptIds.addAll(ArrayUtils2.toLongList(permissionIds));
        }
    }

    /**
     * Returns at once when nothing was preselected. A member whose id is in preselectedContactIds
     * is checked, and a child department whose id is in preselectedDeptIds is checked together
     * with its whole subtree.
     */
    private void markPreselected(DeptDetailInfo mDept) {
        if (preselectedDeptIds.size() == 0 && preselectedContactIds.size() == 0) {
            return;
        }
        //获取下一层的部门数据
        List<DeptDetailInfo> deptList = mDept.getChildren();
        //获取人员数据
        List<DeptDetailUserInfo> userList = mDept.getMembers();
        if (userList != null) {
            for (DeptDetailUserInfo user : userList) {
                if (preselectedContactIds.contains(user.getUserId())) {
                    user.setChecked(true);
                }
            }
        }
        if (deptList != null) {
            for (DeptDetailInfo info : deptList) {
                // A preselected department needs no further search below it, since
                // setChildrenChecked has already covered its subtree; only departments that are
                // not preselected are searched recursively.
                if (preselectedDeptIds.contains(info.getId())) {
                    info.setIsChecked(true);
                    setChildrenChecked(info, true);
                } else {
                    markPreselected(info);
                }
            }
        }
    }

    @Override
    public void onDeptClicked(DeptDetailInfo mDept) {
        // Opening a department pushes it on both deptStack and navView, so their indices stay
        // equal.
        currentDept = mDept;
        deptStack.add(currentDept);
        navView.addItem(currentDept.getName());
        refreshList();
    }

    @Override
    public void onUserClicked(DeptDetailUserInfo mUser) {
        refreshList();
    }

    @Override
    public void onDeptChecked(DeptDetailInfo mDept, boolean isChecked, boolean checkChildren) {
        // checkChildren decides whether the new state spreads to every descendant department and
        // active member.
        if (checkChildren) {
            setChildrenChecked(mDept, isChecked);
        }
        // Unchecking any item clears the departments on the current path, so no ancestor stays
        // marked as wholly checked.
        if (!isChecked) {
            clearUpperChecks();
        }
        refreshList();
    }

    @Override
    public void onUserChecked(DeptDetailUserInfo mUser, boolean isChecked) {
        if (!isChecked) {
            clearUpperChecks();
        }
        refreshList();
    }

    /**
     * @return 所有被选中的用户，注意该方法执行后clone()
     */
    public List<UserSimpleInfo> getCheckedUsers() {
        checkedUsers.clear();
        // Walks the whole tree from the root, not just the department on screen; before any load
        // finishes the stack is empty and the list comes back empty.
        if (deptStack.size() > 0) {
            collectUsers(deptStack.get(0));
        }
        return checkedUsers;
    }

    /**
     * @return 所有被选中的部门，注意该方法执行后clone()
     */
    public List<DeptSimpleInfo> getCheckedDepts() {
        checkedDepts.clear();
        if (deptStack.size() > 0) {
            DeptDetailInfo rootDept = deptStack.get(0);
            // A checked root stands for the whole tree, so only it is returned; otherwise
            // collectDepts gathers the topmost checked departments.
            if (rootDept.isChecked()) {
                checkedDepts.add(new DeptSimpleInfo(rootDept));
            } else {
                collectDepts(rootDept);
            }
        }
        return checkedDepts;
    }

    private void initData() {
        deptStack = new ArrayList<>();
        // Empty placeholder, so the adapter has a department to show before data arrives.
        currentDept = new DeptDetailInfo();
        // With no attached activity the adapter stays null, and refreshList creates it later.
        if (getActivity() != null) {
            structAdapter = new DeptChooseAdapter(getActivity(), currentDept);
            contactManager = ContactListManager.getInstance(getActivity());
        }
    }

    private void initViews(View contentView) {
        navView = (NavigationView) contentView.findViewById(R.id.nv_struct);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv_struct_contact);
    }

    private void setupList() {
        listView.setLoadMoreEnabled(false);
        if (structAdapter != null) {
            listView.setAdapter(structAdapter);
        }
        if (getActivity() != null) {
            // The first navigation item is the customer name, matching the root that
            // UpdateRunnable later puts at stack index 0.
            navView.addItem(UserSession.getUserInfo(getActivity()).getCustName());
        }
    }

    private void bindListeners() {
        navView.setOnPopListener(this);
        listView.setOnRefreshListener(this);
        if (structAdapter != null) {
            structAdapter.setListView(listView);
            structAdapter.setSelectListener(this);
        }
    }

    /**
     * Both branches end the loading state and stop the indicator, which is what lets onRefresh
     * accept the next pull. An adapter still missing since initData is built here around
     * currentDept.
     */
    private void refreshList() {
        if (structAdapter == null) {
            if (getActivity() != null) {
                structAdapter = new DeptChooseAdapter(getActivity(), currentDept);
                listView.setAdapter(structAdapter);
            }
            loading = false;
            listView.onRefreshComplete();
        } else {
            structAdapter.setDept(currentDept);
            loading = false;
            listView.onRefreshComplete();
        }
    }

    private void reload() {
        listView.setRefreshing();
        onRefresh();
    }

    /**
     * Only members with STATUS_ACTIVE change state, matching the holders that show a check box
     * only for them; every descendant department is set regardless.
     */
    private void setChildrenChecked(DeptDetailInfo dept, boolean isChecked) {
        if (dept.getMembers() != null) {
            for (DeptDetailUserInfo user : dept.getMembers()) {
                if (user.getStatus() == DeptDetailUserInfo.STATUS_ACTIVE) {
                    user.setChecked(isChecked);
                }
            }
        }
        if (dept.getChildren() != null) {
            for (DeptDetailInfo childDept : dept.getChildren()) {
                childDept.setIsChecked(isChecked);
                setChildrenChecked(childDept, isChecked);
            }
        }
    }

    private void clearUpperChecks() {
        // Runs from the top of the stack down to index 1; with three entries it unchecks indices 2
        // and 1, and the root at index 0 is never touched.
        for (int i = deptStack.size(); i > 1; i--) {
            DeptDetailInfo upperDept = deptStack.get(i - 1);
            if (upperDept.isChecked()) {
                upperDept.setIsChecked(false);
            }
        }
    }

    private void collectUsers(DeptDetailInfo dept) {
        List<DeptDetailUserInfo> users = dept.getMembers();
        List<DeptDetailInfo> childDepts = dept.getChildren();
        if (users != null) {
            for (DeptDetailUserInfo user : users) {
                if (user.getStatus() == DeptDetailUserInfo.STATUS_ACTIVE) {
                    if (user.isChecked()) {
                        UserSimpleInfo mSimple = new UserSimpleInfo(user);
                        // contains compares with UserSimpleInfo's equals, so entries that are
                        // equal by it are added once.
                        if (!checkedUsers.contains(mSimple)) {
                            checkedUsers.add(mSimple);
                        }
                    }
                }
            }
        }
        if (childDepts != null) {
            for (DeptDetailInfo childDept : childDepts) {
                collectUsers(childDept);
            }
        }
    }

    private void collectDepts(DeptDetailInfo dept) {
        List<DeptDetailInfo> childDepts = dept.getChildren();
        if (childDepts != null) {
            for (DeptDetailInfo childDept : childDepts) {
                // A checked department is reported as one entry and its subtree is skipped;
                // unchecked ones are searched further down.
                if (childDept.isChecked()) {
                    checkedDepts.add(new DeptSimpleInfo(childDept));
                } else {
                    collectDepts(childDept);
                }
            }
        }
    }

    private List<DeptDetailInfo> copyDepts(List<DeptDetailInfo> deptInfos) {
        List<DeptDetailInfo> newDepts = null;
        // A null list yields an empty one, so the new root always gets a non-null children list;
        // each entry is replaced by its clone().
        if (deptInfos == null) {
            newDepts = new ArrayList<>();
        } else {
            newDepts = new ArrayList<>();
            for (DeptDetailInfo info : deptInfos) {
                newDepts.add(info.clone());
            }
        }
        return newDepts;
    }

    private void handleDepts(final List<DeptDetailInfo> depts) {
        new BackgroundTask() {

            @Override
            public void onLoaded() {
                // The fragment may have been detached while the task ran, and then the result is
                // dropped. Otherwise the tree is built and marked here, and only the screen update
                // is posted to the UI thread.
                Activity activity = getActivity();
                if (activity != null) {
                    List<DeptDetailInfo> newDepts = copyDepts(depts);
                    loadedDept = new DeptDetailInfo();
                    loadedDept.setChildren(newDepts);
                    markPreselected(loadedDept);
                    activity.runOnUiThread(new UpdateRunnable());
                }
            }
        }.load();
    }

    private class UpdateRunnable implements Runnable {

        @Override
        public void run() {
            // A fresh load replaces the whole tree, so navigation goes back to the root and the
            // stack and navView items are rebuilt together.
            currentDept = new DeptDetailInfo(loadedDept);
            deptStack.clear();
            deptStack.add(currentDept);
            navView.clear();
            navView.addItem(UserSession.getUserInfo(getActivity()).getCustName());
            refreshList();
        }
    }

    private ContactManager.DataCallback<List<DeptDetailInfo>> dataCallback = new ContactManager.DataCallback<List<DeptDetailInfo>>() {

        @Override
        public void onSuccess(List<DeptDetailInfo> data) {
            handleDepts(data);
        }

        @Override
        public void onFailure(InvocationError error) {
            // The loading state is ended and the refresh indicator is stopped here, then the error is shown as a toast.
            loading = false;
            listView.onRefreshComplete();
            ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
        }
    };
}
