/*
 * Shows the full contact list for picking people, with a letter index bar, a search panel and a
 * leading "全体" entry. onCreate reads the preselected user ids, department ids and permission flag
 * from the arguments, and onCreateView builds the views and starts one load through
 * ContactManager. The callback converts, sections and sorts the result inside a BackgroundTask and
 * marks preselected users. It then hands the result to ContactsUpdater on the UI thread, which
 * copies it into the list the adapter shows. The refreshing flag keeps loads from overlapping, and
 * user id -2 marks the "全体" entry for search and isAllSelected.
 */
package cn.brinevio.oa.app.choose.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.adapter.ContactChooseAdapter;
import cn.brinevio.oa.app.choose.adapter.UserChooseAdapter;
import cn.brinevio.oa.app.choose.task.BackgroundTask;
import cn.brinevio.oa.app.choose.util.ContactHelper;
import cn.brinevio.oa.app.choose.util.PinyinMatcher;
import cn.brinevio.oa.app.choose.view.IndexView;
import cn.brinevio.oa.app.choose.view.SearchLayout;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.utils.ArrayUtils2;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AllContactFragment extends Fragment implements AdapterView.OnItemClickListener,
        IndexView.OnIndexChangedListener, SearchLayout.OnSearchListener,
        OnRefreshListener {

    /**
     * Labels for the index bar: "↑" jumps to the first row, and any other label scrolls only if
     * letterPositions has an entry for it.
     */
    private static final String[] INDEX_LABELS = new String[] { "↑", "#", "A",
            "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "*" };
    private IndexView indexView;
    private TextView selectedIndexText;
    private SearchLayout searchLayout;
    private PullToRefreshListView contactListView;
    private FrameLayout normalFrame;
    private FrameLayout searchFrame;
    private ListView searchListView;

    private ContactChooseAdapter contactAdapter;
    private UserChooseAdapter searchAdapter;
    private ContactListManager contactManager;

    /**
     * The list the contact adapter was built on; ContactsUpdater refills it in place, puts the
     * "全体" entry at index 0, then passes it to setItems.
     */
    private List<ContactEntry> contacts;
    /**
     * Shared with searchAdapter; filterContacts clears and refills it on every change of the
     * search text.
     */
    private List<UserSimpleInfo> searchResults;
    /**
     * 自动排序之后的联系人列表
     */
    private List<ContactEntry> fetchedContacts;
    /**
     * Starts empty and is replaced by the section names of each load that returns contacts.
     */
    private Set<String> indexLetters = new TreeSet<String>();
    /**
     * Maps an index label to its row in fetchedContacts; replaced on each load that returns
     * contacts and read by scrollToLetter.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    /**
     * Stops a second onRefresh from starting a load while one is running. onContactsLoaded and
     * onFailure reset it.
     */
    private boolean refreshing = false;
    /**
     * Preselected user ids from the "contactIds" argument. Ids are removed as they are matched
     * during a load, so a later load does not apply them again.
     */
    private final ArrayList<Long> selectedUserIds = new ArrayList<Long>();
    /**
     * Department ids from "pc_dept_id", sent as the load filter only when permissionControlled is
     * set and the user is not external.
     */
    private final List<Long> selectedDeptIds = new ArrayList<Long>();
    private boolean permissionControlled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before onCreateView, so the first load already sees the preselected
        // ids and the department filter.
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_all,
                container, false);

        // Order matters: adapters must exist before setupViews attaches them, and views must be
        // bound before listeners and the first load use them.
        initAdapters();
        bindViews(rootView);
        setupViews();
        bindListeners();
        loadInitialData();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onIndexSelected(int position, String letter) {
        scrollToLetter(letter);
    }

    // region SearchListener
    @Override
    public void onSearchClosed() {
        searchFrame.setVisibility(View.GONE);
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        String key = s.toString().trim();
        filterContacts(key);
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            searchFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchOpened() {
        searchFrame.setVisibility(View.VISIBLE);
    }

    // endregion

    // region OnRefreshListener
    @Override
    public void onRefresh() {
        // A call made while a load is running is dropped, not queued.
        if (!refreshing) {
            refreshing = true;
            final ContactManager.DataCallback<List<ContactInfoV2>> callback = contactRequestCallback;
            // With permission control on for a non-external user the load is limited to
            // selectedDeptIds; otherwise null is passed for the department list.
            if (permissionControlled && !UserSession.isExternalUser(getActivity())) {
                ContactManager.getInstance().loadContactsFiltered(callback, true, false, selectedDeptIds, false);
            } else {
                ContactManager.getInstance().loadContactsFiltered(callback, true, false, null, false);
            }
        }
    }

    // endregion

    private ContactManager.DataCallback<List<ContactInfoV2>> contactRequestCallback = new ContactManager.DataCallback<List<ContactInfoV2>>() {
        // Success ends in ContactsUpdater, whose onContactsLoaded clears refreshing and stops the
        // refresh indicator.
        @Override
        public void onSuccess(List<ContactInfoV2> data) {
            handleContacts(data);
        }

        // Failure clears refreshing and stops the indicator itself, because ContactsUpdater is not
        // posted on this path.
        @Override
        public void onFailure(InvocationError error) {
            refreshing = false;
            contactListView.onRefreshComplete();
            ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
        }

        // Builds the sorted, sectioned list in BackgroundTask.onLoaded and posts ContactsUpdater
        // with runOnUiThread; if the fragment has no activity, nothing is posted.
        private void handleContacts(final List<ContactInfoV2> infos) {
            new BackgroundTask() {

                @Override
                public void onLoaded() {
                    final Activity activity = getActivity();
                    List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
                    // A null or empty result, or a detached fragment, skips the rebuild and leaves
                    // fetchedContacts as it was. The updater then shows the previous list, or an
                    // empty one on the first load.
                    if (activity != null && infos != null && infos.size() > 0) {
                        for (ContactInfoV2 info : infos) {
                            contactInfos.add(info.changeToContactInfo());
                        }
                        List<ContactEntry> rawList = ContactHelper
                                .toContactItems(contactInfos);
                        // Section names are collected first because addSectionEntries needs them
                        // to insert the section entries before the combined list is sorted and
                        // indexed.
                        indexLetters = ContactHelper.collectSectionNames(rawList);
                        fetchedContacts = ContactHelper.addSectionEntries(rawList,
                                indexLetters);
                        ContactHelper.sortContactItems(fetchedContacts);
                        // Built after sorting, so each label maps to its row in the final order of
                        // fetchedContacts.
                        letterPositions = ContactHelper.buildIndexMap(fetchedContacts);
                        if (selectedUserIds != null && selectedUserIds.size() > 0) {
                            // Each entry is checked against the remaining ids. A matched id is
                            // removed so it is not compared again, and the loop stops early once
                            // none remain; for example, ids [7, 9] check the entries with user ids
                            // 7 and 9 and stop after the second of them.
                            for (ContactEntry tmpInfo : fetchedContacts) {
                                // -20 marks "no match found"
                                Long itemLong = -20L;
                                for (Long l : selectedUserIds) {
                                    if (tmpInfo.getContactInfo().getUserId() == l
                                            .longValue()) {
                                        tmpInfo.setChecked(true);
                                        itemLong = l;
                                        break;
                                    }
                                }
                                // itemLong keeps the sentinel when no id matched, so nothing is
                                // removed for that entry.
                                if (itemLong.longValue() != -20L) {
                                    selectedUserIds.remove(itemLong);
                                }
                                if (selectedUserIds.size() == 0) {
                                    break;
                                }
                            }
                        }
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new ContactsUpdater());
                    }
                }

            }.load();
        }
    };

    /**
     * Inserts the "全体" entry with user id -2 at index 0 after the sorted entries are copied in, so
     * it stays first; filterContacts skips id -2 and isAllSelected looks the entry up by it.
     */
    private void addAllEntry() {
        // 全选 不让他排序
        ContactInfo info = new ContactInfo();
        info.setName("全体");
        info.setRegister(true);
        info.setUserId((long) -2);
        ContactEntry contactEntry = new ContactEntry(info, 1);
        contacts.add(0, contactEntry);
    }

    /**
     * Fills the preselected user ids, department ids and permission flag. Without arguments the
     * user ids are cleared and the other two keep their current values.
     */
    private void loadArguments() {
        selectedUserIds.clear();
        Bundle arguments = getArguments();
        if (arguments != null) {
            long[] pcArray = arguments.getLongArray("contactIds");
            long[] deptArray = arguments.getLongArray("pc_dept_id");
            permissionControlled = arguments.getBoolean("permission_control");
            selectedUserIds.clear();
            selectedUserIds.addAll(ArrayUtils2.toLongList(pcArray));
            selectedDeptIds.clear();
            selectedDeptIds.addAll(ArrayUtils2.toLongList(deptArray));
        }
    }

    /**
     * Both adapters are built on the contacts and searchResults lists, so later in-place changes
     * to those lists reach them. With no activity the adapters stay null, and later code checks
     * for that.
     */
    private void initAdapters() {
        contacts = new ArrayList<ContactEntry>();
        searchResults = new ArrayList<UserSimpleInfo>();
        if (getActivity() != null) {
            contactAdapter = new ContactChooseAdapter(getActivity(), contacts);
            searchAdapter = new UserChooseAdapter(getActivity(), searchResults);
            contactManager = ContactListManager.getInstance(getActivity());
        }
    }

    private void bindViews(View rootView) {
        indexView = (IndexView) rootView.findViewById(R.id.layout_index);
        selectedIndexText = (TextView) rootView
                .findViewById(R.id.tv_index_selected);
        searchLayout = (SearchLayout) rootView.findViewById(R.id.sl_search);
        contactListView = (PullToRefreshListView) rootView
                .findViewById(R.id.lv_all_contact);
        normalFrame = (FrameLayout) rootView.findViewById(R.id.fl_normal);
        searchFrame = (FrameLayout) rootView.findViewById(R.id.fl_search);
        searchListView = (ListView) rootView.findViewById(R.id.lv_search);
    }

    /**
     * Pull-to-refresh is disabled, so loads come only from loadInitialData; the search panel
     * starts hidden until the search box opens or gains focus.
     */
    private void setupViews() {
        indexView.setIndexes(INDEX_LABELS, this);
        indexView.setIndexShowTextView(selectedIndexText);
        searchLayout.setEditTextHnit("搜索联系人");
        contactListView.setRefreshEnabled(false);
        if (contactAdapter != null) {
            contactListView.setAdapter(contactAdapter);
            contactAdapter.setListView(contactListView);
        }
        if (searchAdapter != null) {
            searchListView.setAdapter(searchAdapter);
        }
        searchFrame.setVisibility(View.GONE);
    }

    public void bindListeners() {
        searchLayout.setOnSearchListener(this);
        contactListView.setOnRefreshListener(this);
        searchListView.setOnItemClickListener(this);
    }

    private void loadInitialData() {
        // Shows the refresh indicator first; onContactsLoaded or onFailure closes it with
        // onRefreshComplete.
        contactListView.startRefreshing();
        onRefresh();
    }

    private void onContactsLoaded() {
        // The adapter is null here only if initAdapters ran without an activity; it is then built
        // on the refilled contacts list.
        if (contactAdapter == null) {
            if (getActivity() != null) {
                contactAdapter = new ContactChooseAdapter(getActivity(),
                        contacts);
                contactListView.setAdapter(contactAdapter);
            }
        } else {
            contactAdapter.setItems(contacts);
        }
        refreshing = false;
        contactListView.onRefreshComplete();
    }

    private void scrollToLetter(String letter) {
        // List rows include the header views, so mapped positions are shifted by their count; for
        // example, a mapped value of 12 with one header selects row 13.
        int offset = contactListView.getHeaderViewsCount();

        if ("↑".equals(letter)) {
            contactListView.setSelection(0);
        }

        if (letterPositions.containsKey(letter)) {
            int position = letterPositions.get(letter) + offset;
            contactListView.setSelection(position);
        }
    }

    /**
     * Rebuilds searchResults from contacts. A contact row (view type 1) other than the "全体" entry
     * matches when its name, phone or tel contains the key, or when PinyinMatcher.matchesName
     * accepts it.
     */
    private void filterContacts(String key) {
        searchResults.clear();
        if (!TextUtils.isEmpty(key) && contacts != null) {
            for (ContactEntry item : contacts) {
                if (item.getViewType() == 1) {
                    ContactInfo contact = item.getContactInfo();
                    if (contact != null) {
                        String name = contact.getName();
                        if (!TextUtils.isEmpty(name) && item.getContactInfo().getUserId() != -2L) {
                            // Fields are tried in the order name, phone, tel, and continue after
                            // the first hit, so each contact is added at most once.
                            if (name.contains(key)
                                    || PinyinMatcher.matchesName(name, key)) {
                                searchResults.add(new UserSimpleInfo(contact));
                                continue;
                            }
                        }
                        String phone = contact.getPhone();
                        if (!TextUtils.isEmpty(phone) && item.getContactInfo().getUserId() != -2L) {
                            if (phone.contains(key)
                                    || PinyinMatcher.matchesName(phone, key)) {
                                searchResults.add(new UserSimpleInfo(contact));
                                continue;
                            }
                        }
                        String tel = contact.getTel();
                        if (!TextUtils.isEmpty(tel) && item.getContactInfo().getUserId() != -2L) {
                            if (tel.contains(key)
                                    || PinyinMatcher.matchesName(tel, key)) {
                                searchResults.add(new UserSimpleInfo(contact));
                                continue;
                            }
                        }
                    }
                }
            }
        }
        // For an empty key the list is cleared, and the adapter is told of that too.
        searchAdapter.setDataListsAndRefresh(searchResults);
    }

    /**
     * Runs on the UI thread, so the adapter-backed contacts list only changes there. It copies
     * fetchedContacts, using an empty list if no load has set it, adds the "全体" entry and finishes
     * the refresh.
     */
    private class ContactsUpdater implements Runnable {

        @Override
        public void run() {
            if (fetchedContacts == null) {
                fetchedContacts = new ArrayList<ContactEntry>();
            }
            contacts.clear();
            contacts.addAll(fetchedContacts);
            addAllEntry();
            onContactsLoaded();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped search row is mapped back to its position in contacts, and that entry's
        // checked state is toggled in the main list.
        UserSimpleInfo simpleInfo = (UserSimpleInfo) searchAdapter.getItem(position);
        int pos = ContactHelper.indexOfUser(contacts, simpleInfo);
        ContactEntry entry = (ContactEntry) contactAdapter.getItem(pos);
        entry.setChecked(!entry.isChecked());
        if (!entry.isChecked()) {
            contactAdapter.uncheckSpecialItem();
        }
        contactAdapter.notifyDataSetChanged();
        // The list gets a fresh adapter over the same contacts list, so the toggled state carries
        // over, and it is scrolled to the toggled row before the search is reset.
        contactAdapter = new ContactChooseAdapter(getActivity(), contacts);
        contactAdapter.setListView(contactListView);
        contactListView.setAdapter(contactAdapter);
        contactListView.setSelection(pos);
        searchLayout.resetSearch();
    }

    /**
     * Delegates to the contact adapter and returns an empty list when the adapter was never built.
     */
    public List<UserSimpleInfo> getSelectedUsers() {
        List<UserSimpleInfo> results = new ArrayList<UserSimpleInfo>();
        if (contactAdapter != null) {
            results = contactAdapter.getSelectedUsers();
        }
        return results;
    }

    /**
     * Reports the checked state of the entry with user id -2. Returns false when that entry is
     * absent, for example before the first load has finished.
     */
    public boolean isAllSelected() {
        if (null != contacts) {
            for (ContactEntry item : contacts) {
                if (item.getContactInfo() != null && item.getContactInfo().getUserId() == -2){
                    return item.isChecked();
                }
            }
        }
        return false;
    }
}
