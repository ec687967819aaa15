/*
 * Fragment that shows patrol issues grouped under headers in a pull-to-refresh expandable list.
 * onCreateView builds the data, views and listener in order and then starts the first load.
 * Argument type 0 loads groups by the condition argument; any other type loads all groups for the
 * session's customer id. Each successful load refills the shared groups list and rebuilds
 * groupItems from each group's own item list, and the adapter reads both. getCheckedIssues turns
 * group and item check flags into one flat list.
 */
package cn.brinevio.oa.app.patrol.choose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.adapter.PatrolIssuesGroupAdapter;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择巡检事项分组版的fragment
 */
public class PatrolChooseIssuesGroupFragment extends Fragment implements OnRefreshListener {

    /**
     * Stays 0 when no arguments are given, which selects condition-based loading with a null
     * condition.
     */
    private int type = 0;
    private String condition;
    private PullToRefreshExpandableListView listView;

    private PatrolIssuesGroupAdapter adapter;

    private List<PatrolIssuesGroupInfo> groups;
    private List<PatrolIssuesInfo> items;
    /**
     * Maps each group to the list returned by its getItemInfo, rebuilt on every successful load.
     */
    private Map<PatrolIssuesGroupInfo, List<PatrolIssuesInfo>> groupItems;

    public PatrolChooseIssuesGroupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol_choose_issues_group, container, false);

        initData();
        initViews(view);
        setupViews();
        bindListeners();
        startRefresh();

        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type_key");
            condition = bundle.getString("condition_key");
        }

        groups = new ArrayList<>();
        items = new ArrayList<>();
        groupItems = new HashMap<>();

        // The adapter gets these same list and map instances, so the loads refill them in place
        // and notifyDataSetChanged is enough to redraw.
        adapter = new PatrolIssuesGroupAdapter(getActivity(), groups, groupItems);
    }

    private void initViews(View view) {
        listView = (PullToRefreshExpandableListView) view.findViewById(R.id.lv_content);
    }

    private void setupViews() {
        listView.setAdapter(adapter);
        listView.setLoadMoreEnabled(false);

        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        listView.setGroupIndicator(null);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(this);
    }

    private void startRefresh() {
        listView.showRefreshing();
        // onRefresh is called directly so the first load starts while the list shows its refresh
        // indicator.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only type 0 uses the condition; every other value loads all groups.
        switch (type) {
            case 0:
                loadGroupsByCondition();
                break;

            default:
                loadAllGroups();
                break;
        }
    }

    private void loadGroupsByCondition() {
        PatrolApi.getIssuesGroupByCondition(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ListSlice<PatrolIssuesGroupInfo> result = (ListSlice<PatrolIssuesGroupInfo>) data;
                refresh(result);
            }

            private void refresh(ListSlice<PatrolIssuesGroupInfo> result) {

                LogUtils.info("PatrolChooseIssuesGroupFragment", String.valueOf(result));

                // The indicator stops before the result is checked; a null result or null content
                // leaves the old groups shown and the adapter is not notified.
                listView.onRefreshComplete();

                if (result != null && result.getContent() != null) {
                    groups.clear();
                    groups.addAll(result.getContent());

                    // The map is cleared before rebuilding, so groups missing from the new result
                    // leave no entries behind.
                    groupItems.clear();
                    for (PatrolIssuesGroupInfo group : groups) {
                        groupItems.put(group, group.getItemInfo());
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), condition);
    }

    private void loadAllGroups() {
        PatrolApi.getAllGroups(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<PatrolIssuesGroupInfo> result = (List<PatrolIssuesGroupInfo>) data;
                refresh(result);
            }

            private void refresh(List<PatrolIssuesGroupInfo> result) {

                LogUtils.info("PatrolChooseIssuesGroupFragment", String.valueOf(result));

                listView.onRefreshComplete();

                // A null list keeps the previous groups; an empty list clears them.
                if (result != null) {
                    groups.clear();
                    groups.addAll(result);

                    groupItems.clear();
                    for (PatrolIssuesGroupInfo group : groups) {
                        groupItems.put(group, group.getItemInfo());
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId());
    }

    public List<PatrolIssuesInfo> getCheckedIssues() {
        List<PatrolIssuesInfo> checkedItems = new ArrayList<>();

        for (PatrolIssuesGroupInfo groupInfo : groups) {
            // Groups with a null item list add nothing, even if the group itself is checked.
            if (groupInfo.getItemInfo() == null) {
                continue;
            }

            // A checked group adds all its items whatever their own flags, so a checked group with
            // three items, one unchecked, adds all three; an unchecked group adds only its checked
            // items.
            if (groupInfo.isChecked()) {
                checkedItems.addAll(groupInfo.getItemInfo());
            } else {
                for (PatrolIssuesInfo info : groupInfo.getItemInfo()) {
                    if (info.isChecked()) {
                        checkedItems.add(info);
                    }
                }
            }
        }

        return checkedItems;
    }

}
