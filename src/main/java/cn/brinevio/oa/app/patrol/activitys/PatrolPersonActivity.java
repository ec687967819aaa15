/*
 * Lets the user choose patrol persons from the contacts and submit them. On creation it loads
 * contacts through ContactManager and puts them all in the unselected list. It then asks PatrolApi
 * for the current patrol persons and moves those to the selected list. The add and remove buttons
 * move marked rows between the two lists, keeping patrolPersons, the submission payload, in step
 * with selectedUsers. Search text narrows both lists, and the save button sends patrolPersons with
 * the user's customer id.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.RouteUser;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.dialog2.ProgressDialogHelper;
import cn.brinevio.oa.app.patrol.adapter.PatrolPersonAdapter;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.patrol.bean.PatrolPerson;
import cn.brinevio.oa.app.permission.PermissionManager;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class PatrolPersonActivity extends BaseActivity3 implements TextWatcher, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {


    /**
     * Master list of chosen users; during a search the selected adapter shows a filtered copy, but
     * moves add to and remove from this list.
     */
    public List<RouteUser> selectedUsers;

    /**
     * Master list of users not chosen; once contacts load it is the same list object as
     * allContacts, so removals from it also shrink allContacts.
     */
    public List<RouteUser> unselectedUsers;

    public PatrolPersonAdapter selectedAdapter;

    public PatrolPersonAdapter unselectedAdapter;

    /**
     * Submission payload, one PatrolPerson per chosen user, rebuilt by buildPatrolPersons and
     * updated one batch at a time on each move.
     */
    private List<PatrolPerson> patrolPersons;

    private EditText searchInput;

    private TextView searchCancel;

    private LinearLayout clearSearchImg;

    private ListView selectedList;

    private ListView unselectedList;

    private CheckBox allSelectBox;

    private CheckBox allUnselectBox;

    private TextView addButton;

    private TextView removeButton;

    private final String TAG = "PatrolPersonActivity";


    /**
     * Filled once with every loaded contact converted to RouteUser, then used directly as
     * unselectedUsers.
     */
    public final List<RouteUser> allContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData calls setContentView and creates the adapters that initViews and initViewState
        // depend on, so it must run first; listeners are bound last, once every view has been
        // found.
        initData();
        initViews();
        initViewState();
        bindListeners();
    }


    private void initData() {
        setContentView(R.layout.activity_attendance_member_bind);
        getIntent().getExtras();
        selectedUsers = new ArrayList<>();
        unselectedUsers = new ArrayList<>();
        patrolPersons = new ArrayList<>();
        // Adapters start on the empty master lists so the ListViews have something to bind before
        // loading finishes.
        selectedAdapter = createSelectedAdapter();
        unselectedAdapter = createUnselectedAdapter();
        selectedAdapter.setDataListsAndRefresh(selectedUsers);
        unselectedAdapter.setDataListsAndRefresh(unselectedUsers);
        // The dialog is created here because loadContacts shows it straight away and the contact
        // callbacks dismiss it.
        ProgressDialogHelper.getInstance(PatrolPersonActivity.this).createDialog();
        loadContacts();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.address_search_input);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        clearSearchImg = (LinearLayout) findViewById(R.id.ll_search_clear_img);
        selectedList = (ListView) findViewById(R.id.selected_list);
        unselectedList = (ListView) findViewById(R.id.unselected_list);
        allSelectBox = (CheckBox) findViewById(R.id.all_select);
        allUnselectBox = (CheckBox) findViewById(R.id.all_unselect);
        addButton = (TextView) findViewById(R.id.add);
        removeButton = (TextView) findViewById(R.id.remove);
    }

    private void initViewState() {
        searchInput.setHint("搜索人员");
        selectedList.setAdapter(selectedAdapter);
        unselectedList.setAdapter(unselectedAdapter);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }

    private void bindListeners() {
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        searchCancel.setOnClickListener(this);
        clearSearchImg.setOnClickListener(this);
        allSelectBox.setOnCheckedChangeListener(this);
        allUnselectBox.setOnCheckedChangeListener(this);
        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    private void addSelected() {
        moveToSelected();
        // Unticking a select-all box fires onCheckedChanged only if that box was ticked, which
        // then calls setAllSelected(false) on its adapter.
        allSelectBox.setChecked(false);
        allUnselectBox.setChecked(false);
    }

    private void removeSelected() {
        moveToUnselected();
        allSelectBox.setChecked(false);
        allUnselectBox.setChecked(false);
    }

    private void search() {
        searchInput.requestFocus();
        searchInput.setCursorVisible(true);
        searchCancel.setVisibility(View.VISIBLE);
        // An empty keyword makes filterUsers return empty lists, so entering search mode blanks
        // both lists until text is typed.
        filterByKeyword("");
    }

    private void cancelSearch() {
        // Setting empty text triggers afterTextChanged, which filters with an empty keyword and
        // blanks the lists; resetFilter runs last so the full master lists are shown again.
        searchInput.setText("");
        searchInput.clearFocus();
        searchInput.setCursorVisible(false);
        hideSoftInput();
        searchCancel.setVisibility(View.GONE);
        resetFilter();
    }

    private void clearSearchInput() {
        // afterTextChanged reacts to this by hiding the clear icon and filtering with the empty
        // keyword.
        searchInput.setText("");
    }

    /**
     * 根据关键字过滤人员
     */
    private void filterByKeyword(String keyword) {
        // Filtering builds new lists, so the master lists keep every user while the adapters show
        // only matches.
        List<RouteUser> selected = filterUsers(selectedUsers, keyword);
        List<RouteUser> unselected = filterUsers(unselectedUsers, keyword);
        selectedAdapter.setDataListsAndRefresh(selected);
        unselectedAdapter.setDataListsAndRefresh(unselected);
    }

    private void resetFilter() {
        selectedAdapter.setDataListsAndRefresh(selectedUsers);
        unselectedAdapter.setDataListsAndRefresh(unselectedUsers);
    }

    /**
     * 过滤选中或者未选中用户
     */
    private List<RouteUser> filterUsers(List<RouteUser> list, String keyword) {
        List<RouteUser> result = new ArrayList<>();
        // An empty or null keyword leaves the result empty rather than returning every user.
        if (!TextUtils.isEmpty(keyword)) {
            for (RouteUser user : list) {
                // The name is tried first and the phone only if the name fails, so a user is added
                // at most once; each field matches by plain substring or, failing that, through
                // matchesKeyword.
                if (!TextUtils.isEmpty(user.getName()) &&
                        (user.getName().contains(keyword) || matchesKeyword(user.getName(), keyword))) {
                    result.add(user);
                } else if (!TextUtils.isEmpty(user.getPhone()) &&
                        (user.getPhone().contains(keyword) || matchesKeyword(user.getPhone(), keyword))) {
                    result.add(user);
                }
            }
        }
        return result;
    }

    /**
     * 名称的拼音或各字首字母拼接后是否包含关键字的拼音
     */
    private boolean matchesKeyword(String name, String keyword) {
        boolean match = false;
        // Both strings go through toPinyin, and the name's result is searched for the keyword's
        // result.
        String keywordPinyin = ContactActions.toPinyin(keyword);
        String namePinyin = ContactActions.toPinyin(name);
        if (namePinyin.contains(keywordPinyin)) {
            match = true;
        } else {
            // Fallback: concatenate getInitial of each single character, so a three-character name
            // gives three getInitial results in order, and test that string for the keyword's
            // toPinyin result rather than the raw keyword.
            String initial = "";
            for (int i = 0; i < name.length(); i++) {
                initial += ContactActions.getInitial(name.substring(i, i + 1));
            }
            if (initial.contains(keywordPinyin)) {
                match = true;
            }
        }
        return match;
    }

    @Override
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view holds focus,
        // since the window token comes from that view.
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Starts the screen with no extras; everything it shows is loaded in onCreate.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PatrolPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        // Sends the current patrolPersons with the logged-in user's customer id; on success it
        // shows a toast and closes the screen, while failures are left to LoadingCallback's own
        // handling.
        PatrolApi.submitPatrolPersons(new LoadingCallback<Object>(this, "正在提交巡检员") {
            @Override
            public void onSuccess(Object o) {
                Toast.makeText(PatrolPersonActivity.this.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                PatrolPersonActivity.this.finish();
            }

        }, UserSession.getUserInfo(getApplicationContext()).getCustId(), patrolPersons);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                cancelSearch();
                break;
            case R.id.address_search_input:
                search();
                break;
            case R.id.ll_search_clear_img:
                clearSearchInput();
                break;
            case R.id.add:
                addSelected();
                break;
            case R.id.remove:
                removeSelected();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forwards each change to both ListViews' own text-change handling; the list filtering
        // itself happens in afterTextChanged.
        selectedList.onTextChanged(s,start,before,count);
        unselectedList.onTextChanged(s,start,before,count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only while there is text to clear.
        if (s.length() > 0) {
            clearSearchImg.setVisibility(View.VISIBLE);
        } else {
            clearSearchImg.setVisibility(View.GONE);
        }
        filterByKeyword(s.toString());
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Each select-all box affects only the adapter of its own list.
            case R.id.all_unselect:
                checkUnselectedAll(isChecked);
                break;
            case R.id.all_select:
                checkSelectedAll(isChecked);
                break;
        }
    }



    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    /**
     * 刷新数据
     */
    public void refreshLists() {
        // Drops already chosen users from the unselected list so nobody appears in both, then
        // rebuilds patrolPersons to match selectedUsers. Removal depends on RouteUser equality,
        // because server users and contact users are separate instances.
        unselectedUsers.removeAll(selectedUsers);
        selectedAdapter.setDataListsAndRefresh(selectedUsers);
        unselectedAdapter.setDataListsAndRefresh(unselectedUsers);
        buildPatrolPersons();
    }

    private void loadContacts() {
        ProgressDialogHelper.getInstance(PatrolPersonActivity.this).show("正在获取全体联系人...");
        // External users pass null as the sub-code argument; others pass the sub-codes
        // PermissionManager returns for the fixed code.
        if (UserSession.isExternalUser(PatrolPersonActivity.this)) {
            ContactManager.getInstance().loadContactsFiltered(contactCallback, true, false,
                    null,false);
        } else {
            List<Long> subCodes =
                    PermissionManager.getInstance().getSubCodes(250301L);
            ContactManager.getInstance().loadContactsFiltered(contactCallback, true, false,
                    subCodes,false);
        }
    }

    /**
     * Assigned during construction, so it already exists when onCreate calls loadContacts.
     */
    private ContactManager.DataCallback<List<ContactInfoV2>> contactCallback
            = new ContactManager.DataCallback<List<ContactInfoV2>>() {
        @Override
        public void onSuccess(List<ContactInfoV2> data) {
            onContactsLoaded(data);
        }

        @Override
        public void onFailure(InvocationError error) {
            // On failure the dialog closes and an error message is shown; the lists stay empty and
            // patrol persons are never requested.
            ProgressDialogHelper.getInstance(PatrolPersonActivity.this).dismiss();
            ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
        }

        public void onContactsLoaded(List<ContactInfoV2> list) {
            ProgressDialogHelper.getInstance(PatrolPersonActivity.this).dismiss();
            // A null list adds no contacts, but the patrol-person request still runs.
            if (list != null) {
                for (ContactInfoV2 contactInfoV2 : list) {
                    allContacts.add(RouteUser.fromContactInfoV2(contactInfoV2));
                }
            }
            unselectedUsers = allContacts;
            unselectedAdapter.setDataListsAndRefresh(unselectedUsers);
            // Patrol persons are requested only after contacts load, so refreshLists can remove
            // them from a filled unselected list.
            PatrolApi.loadPatrolPersons(new LoadingCallback<ListSlice<RouteUser>>(PatrolPersonActivity.this,"正在获取巡检员") {
                @Override
                public void onSuccess(ListSlice<RouteUser> routeUserListSlice) {
                    onPatrolPersonsLoaded(routeUserListSlice);
                }

                public void onPatrolPersonsLoaded(ListSlice<RouteUser> listSlice) {
                    // An empty result keeps the empty selection and leaves patrolPersons
                    // untouched.
                    if (listSlice.getContent().size() != 0) {
                        selectedUsers = listSlice.getContent();
                        refreshLists();
                    }

                }

            }, UserSession.getUserInfo(PatrolPersonActivity.this.getApplicationContext()).getCustId());
        }
    };


    private void buildPatrolPersons() {
        patrolPersons = new ArrayList<>();
        for (RouteUser routeUser : selectedUsers) {
            patrolPersons.add(new PatrolPerson(routeUser));
        }
    }

    protected PatrolPersonAdapter createUnselectedAdapter() {
        return  new PatrolPersonAdapter(this);
    }

    protected PatrolPersonAdapter createSelectedAdapter() {
        return new PatrolPersonAdapter(this);
    }

    protected void moveToSelected() {
        List<RouteUser> moveUsers = new ArrayList<>();
        // Reads the adapter's displayed rows, so during a search only marked users among the
        // matches move. Marks are cleared as users move, and with no marked user the method
        // returns without changing any list; if the adapter has no data, the empty move still
        // refreshes both adapters.
        if (unselectedAdapter.mDatas != null) {
            for (RouteUser user : unselectedAdapter.mDatas) {
                if (user.isSelected()) {
                    user.setSelected(false);
                    moveUsers.add(user);
                }
            }
            if (moveUsers.size() == 0) {
                return;
            }
        }

        selectedUsers.addAll(moveUsers);
        unselectedUsers.removeAll(moveUsers);
        addPatrolPersons(moveUsers);
        // Both adapters are reset to the full master lists, which drops any active search filter
        // from the display.
        unselectedAdapter.setDataListsAndRefresh(unselectedUsers);
        selectedAdapter.setDataListsAndRefresh(selectedUsers);
    }

    protected void moveToUnselected() {
        List<RouteUser> moveUsers = new ArrayList<>();
        if (selectedAdapter.mDatas != null) {
            for (RouteUser user : selectedAdapter.mDatas) {
                if (user.isSelected()) {
                    user.setSelected(false);
                    moveUsers.add(user);
                }
            }
            if (moveUsers.size() == 0) {
                return;
            }
        }
        // Mirror of moveToSelected: marked users among the displayed selected rows go back to the
        // unselected list and out of patrolPersons.
        unselectedUsers.addAll(moveUsers);
        selectedUsers.removeAll(moveUsers);
        removePatrolPersons(moveUsers);
        unselectedAdapter.setDataListsAndRefresh(unselectedUsers);
        selectedAdapter.setDataListsAndRefresh(selectedUsers);
    }

    private void addPatrolPersons(List<RouteUser> selectUsers) {
        List<PatrolPerson> result = new ArrayList<>();
        // Each moved user is wrapped in a new PatrolPerson and appended, so moved users join the
        // end of patrolPersons as they join the end of selectedUsers.
        for (RouteUser user : selectUsers) result.add(new PatrolPerson(user));
        patrolPersons.addAll(result);
    }


    private void removePatrolPersons(List<RouteUser> unSelctedUsers) {
        // Fresh wrappers are built for removal, so an entry leaves patrolPersons only if
        // PatrolPerson's equals treats it as equal to a new wrapper of the same user.
        List<PatrolPerson> result = new ArrayList<>();
        for (RouteUser user : unSelctedUsers
                ) {
            result.add(new PatrolPerson(user));
        }
        patrolPersons.removeAll(result);
        LogUtils.debug(TAG, result.toString());
        LogUtils.debug(TAG, patrolPersons.toString());
    }

    protected void checkUnselectedAll(boolean isCheck) {
        // Passes the select-all box state straight to the adapter's setAllSelected; the master
        // lists are not changed.
        unselectedAdapter.setAllSelected(isCheck);
    }

    protected void checkSelectedAll(boolean isCheck) {
        selectedAdapter.setAllSelected(isCheck);
    }

}
