/*
 * Shows the groups for selection in a list that is loaded once, when the view is created. onCreate
 * reads the preselected group ids, and onCreateView sets up the list and starts a load through
 * ContactManager.loadGroups. The result is converted and sorted inside a BackgroundTask, and
 * preselected groups are marked. GroupsUpdater then copies the list into the adapter's groups list
 * on the UI thread. The refreshing flag keeps loads from overlapping, and the getters read
 * selections from the adapter.
 */
package cn.brinevio.oa.app.choose.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.adapter.ContactGroupAdapter;
import cn.brinevio.oa.app.choose.task.BackgroundTask;
import cn.brinevio.oa.app.choose.util.GroupHelper;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactlistGroupInfo;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

/**
 * Group picker tab. Groups whose ids arrive in the "groupIds" argument start out selected.
 */
public class GroupFragment extends Fragment implements OnRefreshListener {
    private PullToRefreshListView groupListView;

    private ContactGroupAdapter groupAdapter;
    private ContactListManager groupManager;
    /**
     * The list the adapter was built on; GroupsUpdater refills it in place.
     */
    private List<ContactlistGroupInfo> groups;

    /**
     * group排序之后的组列表
     */
    private List<ContactlistGroupInfo> fetchedGroups;
    /**
     * Preselected group ids; each one matched during a load is removed, so a later load does not
     * apply it again.
     */
    private ArrayList<Long> selectedGroupIds;
    /**
     * Set when onRefresh starts a load and cleared by onGroupsLoaded or by a failed load.
     */
    private boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_group,
                container, false);

        // Order matters: the adapter must exist before setupViews attaches it, and the view must
        // be bound before the listener and the first load use it.
        initAdapters();
        bindViews(rootView);
        setupViews();
        bindListeners();
        loadInitialData();

        return rootView;
    }

    // region OnRefreshListener
    @Override
    public void onRefresh() {
        // Ignores the call while a load is running. onGroupsLoaded or a failed load clears the flag.
        if (!refreshing) {
            refreshing = true;
            // Success ends in GroupsUpdater, whose onGroupsLoaded clears refreshing and completes
            // the refresh; failure does both itself.
            ContactManager.getInstance().loadGroups(new ContactManager.DataCallback<List<GroupInfoV2>>() {

                @Override
                public void onSuccess(List<GroupInfoV2> data) {
                    handleGroups(data);
                }

                @Override
                public void onFailure(InvocationError error) {
                    refreshing = false;
                    groupListView.onRefreshComplete();
                    // Prefixing an empty string yields a String even when getMessage returns null.
                    ToastUtils.showToast("" + error.getMessage());
                }

                // Builds and sorts the group items in BackgroundTask.onLoaded and posts
                // GroupsUpdater with runOnUiThread; a detached fragment posts nothing.
                private void handleGroups(final List<GroupInfoV2> infos) {
                    new BackgroundTask() {

                        @Override
                        public void onLoaded() {
                            final Activity activity = getActivity();
                            if (activity != null) {
                                // An empty result skips the rebuild but still posts GroupsUpdater,
                                // so the refresh still ends and the list shows the previous
                                // groups, or none on the first load.
                                if (!ContactActions.isEmptyList(infos)) {
                                    List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
                                    for (GroupInfoV2 info : infos) {
                                        groupInfos.add(info
                                                .changeToGroupInfo());
                                    }

                                    List<ContactlistGroupInfo> grRawList = GroupHelper.toGroupItems(
                                            groupInfos, getActivity());
                                    // fetchedGroups holds the same list object that sortGroups and
                                    // the selection loop then work on.
                                    fetchedGroups = grRawList;
                                    GroupHelper.sortGroups(grRawList);
                                    if (selectedGroupIds != null
                                            && selectedGroupIds.size() > 0) {
                                        // A matched id marks its group selected and is removed,
                                        // and the loop ends once no ids remain.
                                        for (ContactlistGroupInfo tmpInfo : grRawList) {
                                            // -20 marks "no match found"
                                            Long itemLong = -20L;
                                            for (Long l : selectedGroupIds) {
                                                if (tmpInfo.getGroup().getId() == l
                                                        .longValue()) {
                                                    tmpInfo.setSelected(true);
                                                    itemLong = l;
                                                    break;
                                                }
                                            }
                                            // itemLong stays at the sentinel when no id matched,
                                            // so nothing is removed for that group.
                                            if (itemLong.longValue() != -20L) {
                                                selectedGroupIds
                                                        .remove(itemLong);
                                            }
                                            if (selectedGroupIds.size() == 0) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                activity.runOnUiThread(new GroupsUpdater());
                            }
                        }

                    }.load();

                }

            }, false);
        }
    }

    // endregion

    // region init

    private void loadArguments() {
        // A fresh list on every onCreate. A null or empty "groupIds" array leaves it empty.
        selectedGroupIds = new ArrayList<Long>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            long[] groupArray = arguments.getLongArray("groupIds");
            if (groupArray != null && groupArray.length != 0) {
                for (long id : groupArray) {
                    selectedGroupIds.add(id);
                }
            }
        }
    }

    /**
     * With no activity the adapter stays null, and onGroupsLoaded builds it later.
     */
    private void initAdapters() {
        groups = new ArrayList<ContactlistGroupInfo>();
        if (getActivity() != null) {
            groupAdapter = new ContactGroupAdapter(getActivity(), groups);
            groupManager = ContactListManager
                    .getInstance(getActivity());
        }
    }

    private void bindViews(View rootView) {
        groupListView = (PullToRefreshListView) rootView
                .findViewById(R.id.lv_group_contact);
    }

    private void setupViews() {
        // Pull-to-refresh is disabled, so loads come only from loadInitialData.
        groupListView.setRefreshEnabled(false);
        if (groupAdapter != null) {
            groupListView.setAdapter(groupAdapter);
            groupAdapter.setListViewAndListener(groupListView);
        }
    }

    private void bindListeners() {
        groupListView.setOnRefreshListener(this);
    }

    private void loadInitialData() {
        // Shows the refresh indicator first; onGroupsLoaded or a failed load closes it with
        // onRefreshComplete.
        groupListView.startRefreshing();
        onRefresh();
    }

    // endregion

    private void onGroupsLoaded() {
        // The adapter is null here only if initAdapters ran without an activity; it is then built
        // on the refilled groups list.
        if (groupAdapter == null) {
            if (getActivity() != null) {
                groupAdapter = new ContactGroupAdapter(getActivity(), groups);
                groupListView.setAdapter(groupAdapter);
            }
        } else {
            groupAdapter.setDataListsAndRefresh(groups);
        }
        refreshing = false;
        groupListView.onRefreshComplete();
    }

    /**
     * Both getters delegate to the adapter and return an empty list while it is null.
     */
    public List<UserSimpleInfo> getSelectedUsers() {
        List<UserSimpleInfo> results = new ArrayList<UserSimpleInfo>();
        if (groupAdapter != null) {
            results = groupAdapter.getSelectedUsers();
        }
        return results;
    }

    public List<GroupInfo> getSelectedGroups() {
        List<GroupInfo> results = new ArrayList<GroupInfo>();
        if (groupAdapter != null) {
            results = groupAdapter.getSelectedGroups();
        }
        return results;

    }

    /**
     * Runs on the UI thread: replaces groups with fetchedGroups, using an empty list if no load
     * has filled it, then finishes the refresh.
     */
    private class GroupsUpdater implements Runnable {

        @Override
        public void run() {
            if (fetchedGroups == null) {
                fetchedGroups = new ArrayList<ContactlistGroupInfo>();
            }
            groups.clear();
            groups.addAll(fetchedGroups);
            onGroupsLoaded();
        }

    }

}
