/*
 * Shows a paged list of apps fetched through AppListLoader and hides any whose package name the
 * launching intent lists under "additional". The sort type is resolved from the intent action.
 * When it is 2, icons passed in "AdditionalIcons" sit ahead of the fetched apps in the adapter.
 * The first load and pull-to-refresh both replace the list with page 0. Load-more fetches from
 * pageOffset and appends to it. The shared apps list backs the adapter and the index lookup done
 * in onItemClick.
 */
package cn.brinevio.oa.app.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.action.ActionTypeResolver;
import cn.brinevio.oa.app.app.action.AppListLoader;
import cn.brinevio.oa.app.app.activity.AdditionalIcon;
import cn.brinevio.oa.app.app.activity.AppDetailsActivity;
import cn.brinevio.oa.app.app.adapter.AppListAdapter;
import cn.brinevio.oa.app.beans.AppInfo;
import cn.brinevio.oa.app.utils.NetworkUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AppListLoader.AppListCallback, OnLoadMoreListener,
        OnRefreshListener {
    /**
     * Null until a load callback delivers a list; it is then the same object handed to the
     * adapter, so filtering it also filters what is shown.
     */
    private List<AppInfo> apps;
    /**
     * Action type resolved from the intent action; the value 2 adds the additional icons to the
     * adapter and shifts click ids by their count.
     */
    private int sortType;
    private AppListAdapter adapter;
    /**
     * Never null after onCreate, because a missing extra is replaced with an empty list.
     */
    private List<AdditionalIcon> additionalIcons;
    /**
     * Null when the intent has no "additional" extra, in which case removeAdditional removes
     * nothing.
     */
    private List<String> additionalPackages;
    private ProgressBar progressBar;
    private PullToRefreshListView listView;
    /**
     * pageSize is static and shared by every instance. pageOffset belongs to each instance and
     * starts again at 0 when the fragment is recreated.
     */
    private int pageOffset = 0;
    private static int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载应用工作界面已添加应用包
        additionalIcons = getActivity().getIntent().getParcelableArrayListExtra(
                "AdditionalIcons");
        if (additionalIcons == null) {
            additionalIcons = new ArrayList<AdditionalIcon>();
        }

        // 去掉已经添加的应用
        additionalPackages = getActivity().getIntent()
                .getStringArrayListExtra("additional");
        sortType = ActionTypeResolver.toActionType(getActivity().getIntent()
                .getAction());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater
                .inflate(R.layout.activity_fragment_app, container, false);
        initViews(root);
        loadApps();
        return root;
    }

    public void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.app_progress);
        // The spinner is shown only while a network connection exists; when offline it is hidden
        // at once and the list stays empty until a load delivers data.
        progressBar.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isConnected(getActivity())) {
            // 无网络
            progressBar.setVisibility(View.GONE);
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_app_list);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListner(this);
        // The adapter is created here but attached to the list only in loadApps, after the
        // additional icons have been set.
        adapter = new AppListAdapter(getActivity(), sortType);
    }

    public void loadApps() {
        // 加载应用列表，传入排序类型
        AppListLoader loader = new AppListLoader(sortType);
        // The first page starts at offset 0, and its size of 20 matches pageSize's initial value.
        loader.loadApps(0, 20, this);
        listView.setOnItemClickListener(this);
        // 列表中显示已添加图标
        if (sortType == 2) {
            adapter.setAdditionalIcons(additionalIcons);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onAppsLoaded(List<AppInfo> info) {
        progressBar.setVisibility(View.GONE);
        // A null result leaves the previous list and offset in place; only the spinner is hidden.
        if (info != null) {
            apps = info;
            removeAdditional(apps);
            adapter.setApps(info);
            adapter.notifyDataSetChanged();
            // the next page starts after this first one
            pageOffset = pageSize;
        }
    }

    /**
     * 去掉已经添加的（只需要匹配包名）
     */
    private void removeAdditional(List<AppInfo> apps) {
        // Matches are gathered first and removed afterwards in one removeAll, so the list is never
        // changed while it is being iterated. Each listed package name is checked against every
        // app.
        List<AppInfo> tmpInfos = new ArrayList<AppInfo>();
        if (additionalPackages != null) {
            for (String additionPackageName : additionalPackages) {
                for (AppInfo localApp : apps) {
                    if (localApp != null && additionPackageName != null
                            && additionPackageName.equals(localApp
                            .getPackageName())) {
                        tmpInfos.add(localApp);
                    }
                }
            }
        }
        apps.removeAll(tmpInfos);// 去掉已经添加的
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (sortType == 2) {
            // Example: with 3 icons, id 5 maps to apps index 2; ids 0 to 2 are the icons
            // themselves and open nothing.
            int startPosition = additionalIcons.size();
            if (id >= startPosition) {
                id = id - startPosition;
                openDetails(id, apps.get((int) id));
            }
        } else {
            openDetails(id, apps.get((int) id));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows each time the fragment becomes visible again, for example after
        // returning from the details screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts AppDetailsActivity with the app stored under "appInfo", the key AppDetailsFragment
     * reads.
     */
    public void openDetails(long id, AppInfo itemInfo) {
        Intent intent = new Intent(getActivity(), AppDetailsActivity.class);
        intent.putExtra("appInfo", itemInfo);
        intent.setAction("action_app_details");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A refresh replaces the whole list with page 0 and resets pageOffset to pageSize.
        // onRefreshComplete runs even when the list is null, so the refresh header is always
        // released.
        AppListLoader loader = new AppListLoader(sortType);
        loader.loadApps(0, 20, new AppListLoader.AppListCallback() {

            @Override
            public void onAppsLoaded(List<AppInfo> list) {
                if (list != null) {
                    apps = list;
                    removeAdditional(apps);
                    adapter.setApps(list);
                    adapter.notifyDataSetChanged();
                    pageOffset = pageSize;
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        AppListLoader loader = new AppListLoader(sortType);
        loader.loadApps(pageOffset, pageSize, new AppListLoader.AppListCallback() {
            @Override
            public void onAppsLoaded(List<AppInfo> list) {
                // pageOffset is nonzero only after a first load or refresh has set apps, so this
                // guard also keeps addAll off a null list. addAll returns false for an empty page,
                // which leaves the offset unchanged. Example: offset 20 fetches 20 items from 20,
                // then moves the offset to 40.
                if (list != null && pageOffset != 0) {
                    if (apps.addAll(list)) {
                        removeAdditional(apps);
                        pageOffset += pageSize;
                        adapter.setApps(apps);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs whatever the result, so the load-more footer is always released.
                listView.onLoadMoreComplete();
            }
        });
    }
}
