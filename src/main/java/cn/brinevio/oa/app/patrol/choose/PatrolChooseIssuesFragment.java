/*
 * Fragment that lists patrol issues in a pull-to-refresh list, with a search overlay for picking
 * an issue to check. onCreateView runs initData, initViews, setupViews and bindListeners in that
 * order, because setup needs both the adapters and the views, and then starts the first load.
 * Argument type 0 loads issues by the condition argument; any other type loads all issues for the
 * session's customer id. Both loads refill the shared issues list, which search filters and
 * getCheckedIssues reads.
 */
package cn.brinevio.oa.app.patrol.choose;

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

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.choose.util.PinyinMatcher;
import cn.brinevio.oa.app.choose.view.SearchLayout;
import cn.brinevio.oa.app.patrol.adapter.PatrolIssuesAdapter;
import cn.brinevio.oa.app.patrol.adapter.PatrolIssuesSearchAdapter;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择巡检事项的fragment
 */
public class PatrolChooseIssuesFragment extends Fragment implements AdapterView.OnItemClickListener, SearchLayout.OnSearchListener, OnRefreshListener {
    /**
     * Stays 0 when no arguments are given, which selects condition-based loading with a null
     * condition.
     */
    private int type = 0;
    private String condition;
    private SearchLayout searchLayout;
    private FrameLayout searchContainer;
    private PullToRefreshListView listView;

    private PatrolIssuesAdapter issuesAdapter;
    private ListView searchListView;
    private PatrolIssuesSearchAdapter searchAdapter;

    /**
     * issues is the master list, refilled in place by both loads; searchResults is reused for
     * every search.
     */
    private List<PatrolIssuesInfo> issues, searchResults;

    public PatrolChooseIssuesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol_choose_issues, container, false);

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
            // Bundle.getInt returns 0 for a missing key, so a bundle without type_key also means
            // condition loading.
            type = bundle.getInt("type_key");
            condition = bundle.getString("condition_key");
        }

        issues = new ArrayList<>();
        searchResults = new ArrayList<>();

        issuesAdapter = new PatrolIssuesAdapter(getActivity(), issues);
        searchAdapter = new PatrolIssuesSearchAdapter(getActivity(), searchResults);
    }

    private void initViews(View view) {
        searchLayout = (SearchLayout) view.findViewById(R.id.sl_search);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_content);

        searchContainer = (FrameLayout) view.findViewById(R.id.fl_search);
        searchListView = (ListView) view.findViewById(R.id.lv_search);
    }

    private void setupViews() {
        searchLayout.setEditTextHnit("搜索巡检事项");
        // Load-more is off, so each load fetches the whole list through pull-down refresh only.
        listView.setLoadMoreEnabled(false);

        if (issuesAdapter != null) {
            listView.setAdapter(issuesAdapter);
            issuesAdapter.setListViewAndListener(listView);
        }
        if (searchAdapter != null) {
            searchListView.setAdapter(searchAdapter);
        }

        // The search overlay stays hidden until search is opened or the search box gains focus.
        searchContainer.setVisibility(View.GONE);
    }

    private void bindListeners() {
        searchLayout.setOnSearchListener(this);
        listView.setOnRefreshListener(this);
        searchListView.setOnItemClickListener(this);
    }

    private void startRefresh() {
        // onRefresh is called directly so the first load starts while the list shows its refresh
        // indicator.
        listView.showRefreshing();
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 搜索框内点击
        // Search rows are a filtered subset, so the picked issue's id is looked up to find its
        // position in the master adapter, and the check flag is set on the shared item.
        PatrolIssuesInfo info = searchAdapter.getItem(position);
        int index = issuesAdapter.findPositionById(info.getId());
        issuesAdapter.getItem(index).setIsChecked(true);
        issuesAdapter.notifyDataSetChanged();

        // listview复位
        issuesAdapter = new PatrolIssuesAdapter(getActivity(), issues);
        // A fresh adapter over the same issues list is attached, and the list is scrolled to the
        // chosen row; check flags are stored on the items, so they carry over.
        issuesAdapter.setListViewAndListener(listView);
        listView.setAdapter(issuesAdapter);
        listView.setSelection(index);

        searchLayout.resetSearch();
    }

    @Override
    public void onRefresh() {
        // Only type 0 uses the condition; every other value loads the full issue list.
        switch (type) {
            case 0:
                loadIssuesByCondition();
                break;

            default:
                loadIssues();
                break;
        }
    }

    private void loadIssues() {
        // The request is scoped by the customer id of the user stored in the session.
        PatrolApi.getIssues(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // This endpoint delivers a plain list, while the condition endpoint delivers a
                // ListSlice.
                List<PatrolIssuesInfo> result = (List<PatrolIssuesInfo>) data;
                refresh(result);
            }

            private void refresh(List<PatrolIssuesInfo> result) {
                // A null result keeps the previous items, but the indicator still stops and the
                // adapter is still refreshed.
                if (result != null) {
                    issues.clear();
                    issues.addAll(result);
                }

                listView.onRefreshComplete();

                issuesAdapter.setDataListsAndRefresh(issues);
            }
        }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId());
    }

    private void loadIssuesByCondition() {
        PatrolApi.getIssuesByCondition(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ListSlice<PatrolIssuesInfo> result = (ListSlice<PatrolIssuesInfo>) data;
                refresh(result);
            }

            private void refresh(ListSlice<PatrolIssuesInfo> result) {
                // The same rule as the plain load, except that a slice with null content also
                // keeps the old items.
                if (result != null && result.getContent() != null) {
                    issues.clear();
                    issues.addAll(result.getContent());
                }

                listView.onRefreshComplete();

                issuesAdapter.setDataListsAndRefresh(issues);
            }
        }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), condition);
    }

    @Override
    public void onSearchClosed() {
        searchContainer.setVisibility(View.GONE);
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        // Trimming makes whitespace-only input empty, and filterIssues then clears the results.
        String text = s.toString().trim();
        filterIssues(text);
    }

    @Override
    public void onSearchFocusChanged(boolean b) {
        // Gaining focus shows the overlay; losing focus leaves it as it is, and only
        // onSearchClosed hides it.
        if (b) {
            searchContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchOpened() {
        searchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new list from the check flags in the master list; it is empty if nothing is checked
     * or nothing has loaded.
     */
    public List<PatrolIssuesInfo> getCheckedIssues() {
        List<PatrolIssuesInfo> checkedIssues = new ArrayList<>();

        for (PatrolIssuesInfo info : issues) {
            if (info.isChecked()) {
                checkedIssues.add(info);
            }
        }

        return checkedIssues;
    }

    private void filterIssues(String condition) {
        searchResults.clear();
        // Empty input yields no results rather than all issues.
        if (!TextUtils.isEmpty(condition) && issues != null) {
            for (PatrolIssuesInfo info : issues) {
                String name = info.getName();
                // An issue matches on a plain substring of its name, for example condition 阀
                // against name 检查阀门, or when PinyinMatcher accepts the input for that name.
                if (name.contains(condition) || PinyinMatcher.matchesName(name, condition)) {
                    searchResults.add(info);
                }
            }
        }
        // The adapter is refreshed even with no matches, so results from the previous query are
        // cleared.
        searchAdapter.setDataListsAndRefresh(searchResults);
    }
}
