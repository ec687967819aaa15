/*
 * Builds the dashboard screen: a paged grid of main items, a top bar of items and a row of at most
 * three recommended third-party apps. On view creation it loads cached server configuration and
 * locally built source lists, derives mainItems and topItems through applyRules, renders them,
 * then requests the post-login payload, whose response replaces the filters and derives both lists
 * again. Receivers for package changes, a login action and connectivity keep the lists current. A
 * single-thread executor writes item lists to storage off the UI thread. Activity results, matched
 * by request code, either replace the lists directly or reload everything.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.BaseFragment;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.app.guard.WhitelistGuard;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PostLoginInfoV2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.dashboardV2.api.DashBoardApi;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.dashboardV2.filter.CompositeFilter;
import cn.brinevio.oa.app.dashboardV2.filter.DashBoardFilter;
import cn.brinevio.oa.app.dashboardV2.filter.DashBoardFilterChain;
import cn.brinevio.oa.app.dashboardV2.filter.LocalItemMergeFilter;
import cn.brinevio.oa.app.dashboardV2.filter.ServerConfigFilter;
import cn.brinevio.oa.app.dashboardV2.filter.ServerConfigReportFilter;
import cn.brinevio.oa.app.dashboardV2.filter.WebviewUrlMergeFilter;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.dashboardV2.storage.MainBuilder;
import cn.brinevio.oa.app.dashboardV2.storage.ModuleBuilder;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;
import cn.brinevio.oa.app.dashboardV2.view.AspectRatioLayout;
import cn.brinevio.oa.app.dashboardV2.view.DashBoardItemTopView;
import cn.brinevio.oa.app.dashboardV2.view.DashBoardItemView;
import cn.brinevio.oa.app.dashboardV2.view.PageIndicator;
import cn.brinevio.oa.app.dashboardV2.view.RecommendThirdAppView;
import cn.brinevio.oa.app.permission.PermissionManager;
import cn.brinevio.oa.app.utils.NetworkUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

import com.xys.libzxing.zxing.activity.CaptureActivity;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Apart from in-place removals and the lists handed back by the manager activity, mainItems and
 * topItems are rebuilt from the two source lists whenever a filter changes.
 */
public class DashBoardFragmentV2 extends BaseFragment {

    private View rootView;

    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.rl_dashlayout)
    AspectRatioLayout rlDashlayout;
    @Bind(R.id.dashboard_mark)
    ImageView dashBoardMark;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.top_view)
    DashBoardItemTopView topView;
    @Bind(R.id.recommend_view)
    RecommendThirdAppView recommendView;

    @Bind(R.id.vp_container)
    ViewPager vpContainer;

    /**
     * Not bound by ButterKnife; updatePageIndicator creates a new one on every rebuild and removes
     * the previous one first.
     */
    PageIndicator pageIndicator;
    /**
     * Recomputed by buildPages and never below 1, so an empty dashboard still shows one page and
     * one indicator dot.
     */
    private int pageCount = 1;
    /**
     * Maximum number of main items on one ViewPager page.
     */
    private final int pageSize = 12;

    /**
     * Server items cached by an earlier response, used to build the first filters before the
     * network answers.
     */
    private List<DashBoardItemV2> savedItems;
    /**
     * Applied to the main list, while topSorter is applied to the top list.
     */
    private ServerConfigFilter topFilter;
    private ServerConfigReportFilter topSorter;
    /**
     * Built on null in initData and replaced with the open-platform apps after each response, so
     * the main list has nothing to merge until then.
     */
    private LocalItemMergeFilter tableAppsHolder;
    /**
     * Holds open-platform apps that match an H5 item already in the top list; it is applied to the
     * top list, not the main one.
     */
    private WebviewUrlMergeFilter removedAppsHolder;

    /**
     * Runs once per fragment instance, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 白名单用户进入工作台时检查一次更新
        new WhitelistGuard().enforce(getActivity());
    }

    /**
     * Both lists are ArrayList instances, from applyRules or from getParcelableArrayList, which
     * the ArrayList casts in the manager launches depend on.
     */
    private List<DashBoardItemV2> topItems;
    private List<DashBoardItemV2> mainItems;
    /**
     * One thread runs every storage write in submission order, so an older save cannot overwrite a
     * newer one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keeps the installed flag of main items in step with app installs and uninstalls.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {




        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // For a package: URI the scheme-specific part is the bare package name, which is
                // compared with each item's package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                updateInstalledState(packageName, true);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                updateInstalledState(packageName, false);
            }
        }

    };


    /**
     * Any login broadcast re-requests the dashboard payload.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }

    };

    /**
     * Registered only when the device was offline at creation; it requests the dashboard again
     * once a network is connected.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no network, hence the null check
                // before isConnected.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    refreshData();
                }
            }
        }
    };
    /**
     * Built once per initData; applyRules copies them before filtering, so each response starts
     * again from the unfiltered source order.
     */
    private List<DashBoardItemV2> mainSourceItems;
    private List<DashBoardItemV2> topSourceItems;


    /**
     * Resets the whole state from storage: first filters from cached server items, empty merge
     * filters, rebuilt source lists and recomputed derived lists. It also runs again after the
     * recommendation activities report a change.
     */
    private void initData() {
        // 保存的服务端配置项
        savedItems = DashBoardItems.loadServerItems();

        topFilter = new ServerConfigFilter(savedItems);
        topSorter = new ServerConfigReportFilter(savedItems);
        // Null lists here mean no open-platform apps are merged or removed until a response
        // arrives.
        tableAppsHolder = new LocalItemMergeFilter(null);
        removedAppsHolder = new WebviewUrlMergeFilter(null);

            topSourceItems = new ModuleBuilder(new CompositeFilter()).load();
            mainSourceItems = new MainBuilder(new DashBoardFilterChain()).load();
            // Top list uses the cached report filter and main list the cached config filter; no
            // merge filters are passed yet.
            topItems = applyRules(topSourceItems, topSorter);
            mainItems = applyRules(mainSourceItems, topFilter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_dash_board_fragment_v2, container, false);
        // bindViews must run before initData's results are shown, and initData before showDate,
        // which renders only when mainItems is set.
        bindViews();
        initData();
        // 顶部时间的展示
        showDate();
        // 刷新总的配置
        refreshAll();
        //刷新data;
        refreshData();
        //注册receiver;
        registerReceivers();
        return rootView;
    }

    /**
     * Shared entry point for creation, the login receiver and the network receiver; it only issues
     * the dashboard request.
     */
    private void refreshData() {
        requestDashboard();
    }

    /**
     * The network receiver is added only when offline now, so onDestroyView must tolerate it never
     * having been registered.
     */
    private void registerReceivers() {
        registerPackageReceiver();
        registerLoginReceiver();
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getContext())) {
            registerNetworkReceiver();
        }
    }

    /**
     * Falls back to findViewById when binding left vpContainer null, then hands the fragment to
     * the top view so it can start activities for results.
     */
    private void bindViews() {
        ButterKnife.bind(this, rootView);
        if (vpContainer == null) {
            vpContainer = (ViewPager) rootView.findViewById(R.id.vp_container);
        }
        topView.setFragment(this);
        setupMark();
    }

    /**
     * Sets the greeting text and gives the first render, skipped when initData produced no main
     * list.
     */
    private void showDate() {
        if (mainItems != null) {
            String date = DashBoardHelper.buildGreeting();
            tvDate.setText(date);
            rebuildViews();
        }
    }

    /**
     * 创建ViewPager
     */
    private void buildPages() {

        // An empty list still gets one page, which would otherwise be computed as 0.
        if (mainItems.size() == 0) {
            pageCount = 1;
        } else {
            // Ceiling division: 12 items give (11 / 12) + 1 = 1 page, 13 give 2, and 25 give (24 /
            // 12) + 1 = 3.
            pageCount = (mainItems.size() - 1) / pageSize + 1;
        }
        // 创建存放每页组件的List集合
        List<List<DashBoardItemV2>> dataList = new ArrayList<>();
        List<DashBoardItemView> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // 创建存放 第i页的组件的集合
            List<DashBoardItemV2> list = new ArrayList<>();
            // Slices indices from i*12 up to the smaller of (i+1)*12 and the list size; with 25
            // items, page 2 holds only index 24.
            for (int j = i * pageSize; j < mainItems.size() && j < (i + 1) * pageSize; j++) {
                list.add(mainItems.get(j));
            }
            dataList.add(list);
        }

        // When the fragment is detached no page views are created, while pageCount keeps its
        // computed value.
        for (int i = 0; i < dataList.size(); i++) {
            if (getActivity() != null) {
                pages.add(new DashBoardItemView(getActivity(), dataList.get(i)));
            }
        }
        // 一页页面适配器Adapter
        DashBoardPagerAdapter dashBoardPagerAdapter = new DashBoardPagerAdapter(pages);
        // ViewPager适配
        vpContainer.setAdapter(dashBoardPagerAdapter);
        // The indicator is rebuilt after the adapter is set so its dot count matches the new
        // pageCount.
        updatePageIndicator();
    }

    /**
     * 初始化topList
     */
    private void setupTopView() {
        // A null item or the add tile opens the manager with both lists under request code 425;
        // onActivityResult takes the edited lists back. Other items open only when their status is
        // normal, otherwise their status text is toasted.
        topView.setData(topItems);
        topView.setOnTopClickListener(new DashBoardItemTopView.OnTopClickListener() {
            @Override
            public void onItemClick(DashBoardItemV2 item) {
                if (getActivity() != null) {
                    if (item == null || item.getType() == DashBoardItemV2.TYPE_TOP_ADD) {
                        DashBoardManagerActivity.launchWithItems(DashBoardFragmentV2.this,
                                getActivity(), 425, (ArrayList<DashBoardItemV2>) topItems,
                                (ArrayList<DashBoardItemV2>) mainItems);
                    } else {
                        if (item.getStatus() == DashBoardItemV2.STATUS_NORMAL) {
                            DashBoardHelper.onItemClick(getActivity(), DashBoardFragmentV2.this, item);
                        } else {
                            ToastUtils.showToast(item.getStatusDesc());
                        }
                    }
                }
            }
        });

    }

    /**
     * 重建页面指示器
     */
    private void updatePageIndicator() {
        // Removing the old indicator first keeps a single indicator in the layout; the new one
        // sits at the bottom centre with a 5dp margin.
        if (getActivity() != null) {
            if (pageIndicator != null) {
                rlDashlayout.removeView(pageIndicator);
            }
            pageIndicator = new PageIndicator(getActivity(), pageCount);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.bottomMargin = DensityUtils.dp2px(MainApplication.getContext(), 5);
            rlDashlayout.addView(pageIndicator, p);

            // Bound to the pager after it is added, so it follows the current adapter's pages.
            pageIndicator.setViewPager(vpContainer);
        }
    }

    /**
     * 请求登录数据；
     * 服务端
     * ==============》 mainItems
     * 第三方
     * ==============》 第三方 && topItems
     */
    private void requestDashboard() {
        // With code 0 and a payload, it updates coupling, permissions, cached server items and
        // hidden items, then derives both lists and sets the recommendations. A non-zero code or a
        // network error stores coupling "0" and false; code 0 with a null payload changes nothing.
        DashBoardApi.postLogin(new Listener<Response<PostLoginInfoV2>>() {
            @Override
            public void onResponse(Response<PostLoginInfoV2> response) {
                handleDashboardResponse(response);
            }

            public void handleDashboardResponse(Response<PostLoginInfoV2> response) {
                if (response.getCode() == 0) {
                    final PostLoginInfoV2 info = response.getPayload();
                    if (info != null) {
                        AppLogger.logTagged("DashBoardFragmentV2", "response ==" + response);
                        //dashboard logic start
                        DashBoardHelper.saveCoupling(HttpRequest2.dateFormat.format(new Date()), info.isAreaDecouplingStatus());

                        // Permission codes are replaced only for users who are not external.
                        if (!UserSession.isExternalUser(getActivity())) {
                            PermissionManager.getInstance().setCodes(info.getPermissionScopes());
                        }

                        // Stays empty when modules are missing, so the new filters are built from
                        // an empty list and the cached configuration stops applying.
                        List<DashBoardItemV2> serverItems = new ArrayList<>();
                        List<DashBoardItemV2> tableApps = new ArrayList<>();   // 专门生成 批量的添加到  mainItems
                        List<DashBoardItemV2> removedAppsList = new ArrayList<>();

                        if (info.getModules() != null) {
                            serverItems = info.getModules().getContent();

                            // Persisted off the UI thread so the next initData reads it as
                            // savedItems.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    DashBoardItems.saveServerItems(info.getModules().getContent());
                                }
                            });
                        }

                        final List<DashBoardItemV2> hiddenItems;

                        // Each open-platform app is marked installed and H5 and pointed at this
                        // app's own package and open-platform activity, so removeUninstalledApps
                        // finds its package installed.
                        if (info.getTableApps() != null) {
                            for (DashBoardItemV2 model1 : info.getTableApps()) {
                                model1.setInstalled(true);
                                model1.setType(DashBoardItemV2.TYPE_HFIVE);
                                model1.setPackageName(MainApplication.getContext().getPackageName());
                                model1.setClassName("cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity");
                                tableApps.add(model1);
                            }

                            // remove hidden items locally
                            hiddenItems = DashBoardItems.loadHiddenItems();
                            if (hiddenItems != null) {
                                for (Iterator<DashBoardItemV2> iterator = hiddenItems.iterator(); iterator.hasNext(); ) {
                                    DashBoardItemV2 model1 = iterator.next();

                                    if (model1.getType() == DashBoardItemV2.TYPE_HFIVE) {
                                        boolean shouldRemoveOld = false;
                                        for (Iterator<DashBoardItemV2> iterator1 = tableApps.iterator(); iterator1.hasNext(); ) {
                                            DashBoardItemV2 model2 = iterator1.next();
                                            // TextUtils.equals treats two null URLs as equal, so
                                            // items without a URL match on id alone.
                                            if (model2.getId() == model1.getId() && TextUtils.equals(model2.getWebviewUrl(), model1.getWebviewUrl())) {
                                                iterator1.remove();
                                                shouldRemoveOld = true;
                                                // Only the first matching table app is removed for
                                                // each hidden item.
                                                break;
                                            }
                                        }
                                        // 从 hiddenItems中删除
                                        if (!shouldRemoveOld) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                // The pruned hidden list is written back, so stale hidden entries
                                // do not return on the next load.
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DashBoardItems.saveHiddenItems(hiddenItems);
                                    }
                                });
                            }

                        }

                        // Table apps already in the top list, by id and URL, move to
                        // removedAppsList and leave tableApps; without a break every duplicate is
                        // moved, not just the first.
                        if (topItems != null) {
                            for (DashBoardItemV2 model1 : topItems) {
                                if (model1.getType() == DashBoardItemV2.TYPE_HFIVE) {
                                    for (Iterator<DashBoardItemV2> iterator1 = tableApps.iterator(); iterator1.hasNext(); ) {
                                        DashBoardItemV2 model2 = iterator1.next();
                                        if (model2.getId() == model1.getId() && TextUtils.equals(model1.getWebviewUrl(), model2.getWebviewUrl())) {
                                            removedAppsList.add(model2);
                                            iterator1.remove();
                                        }
                                    }
                                }
                            }
                        }

                        //dashboard logic end;
                        removedAppsHolder = new WebviewUrlMergeFilter(removedAppsList);
                        tableAppsHolder = new LocalItemMergeFilter(tableApps);       // 第三方产生的数据
                        topFilter = new ServerConfigFilter(serverItems);  // 服务端获取的配置
                        topSorter = new ServerConfigReportFilter(serverItems);
                        // Filters run in argument order: the config filter first, then the merge
                        // of open-platform apps.
                        mainItems = applyRules(mainSourceItems, topFilter, tableAppsHolder);
                        topItems = applyRules(topSourceItems, topSorter, removedAppsHolder);
                        // Drops items whose package is gone, then redraws pages and the top bar.
                        refreshAll();

                        //推荐app
                        if (info.getRecommendedApps() != null && info.getRecommendedApps().size() > 0) {
                            List<ThirdPartyAppInfo> recommends = info.getRecommendedApps();
                            List<ThirdPartyAppInfo> appsDisplay = new ArrayList<>();
                            int count = 0;
                            for(int i = 0; i < recommends.size(); i ++) {
                                appsDisplay.add(recommends.get(i));
                                count ++;
                                if (count == 3) break;
                            }
                            recommendView.setData(appsDisplay);

                        }
                        // The listener is set even when there are no recommendations. An entry
                        // with id -1 opens the add-more screen (result 426); any other opens the
                        // app page (result 427).
                        recommendView.setOnRecommendClickListener(new RecommendThirdAppView.OnRecommendClickListener() {
                            @Override
                            public void onRecommendClick(View view, final ThirdPartyAppInfo thirdPartyAppInfo) {
                                if (getActivity() != null) {
                                    if (thirdPartyAppInfo.getId() == -1) {
                                        DashboardRecommendAddMoreActivity.launch(getActivity(), DashBoardFragmentV2.this,
                                                426);
                                    } else {

                                        ThirdMicroAppActivity.startForResult(getActivity(), DashBoardFragmentV2.this,
                                                thirdPartyAppInfo,
                                                427);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // A non-zero code stores coupling "0" and false, the same values as a network
                    // error.
                    DashBoardHelper.saveCoupling("0", false);
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                DashBoardHelper.saveCoupling("0", false);
            }
        });
    }

    /**
     * 获取M站应用
     */
    private void requestUserApps() {
        DashBoardApi.getDashBoardApps(new ResponseCallback<List<DashBoardItemV2>>() {
            @Override
            public void onSuccess(List<DashBoardItemV2> response) {
                handleOpenPlatformResponse(response);
            }

            public void handleOpenPlatformResponse(List<DashBoardItemV2> items) {
                AppLogger.log(String.valueOf(items));
                List<DashBoardItemV2> tableApps = new ArrayList<>();
                List<DashBoardItemV2> removedAppsList = new ArrayList<>();
                if (items != null) {
                    for (DashBoardItemV2 model1 : items) {
                        model1.setInstalled(true);
                        model1.setType(DashBoardItemV2.TYPE_HFIVE);
                        model1.setPackageName(MainApplication.getContext().getPackageName());
                        model1.setClassName("cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity");
                        tableApps.add(model1);
                    }
                    // Same hidden-item rule as the dashboard response: a match keeps the app
                    // hidden, and no match drops the stale hidden entry.
                    final List<DashBoardItemV2> hiddenItems = DashBoardItems.loadHiddenItems();
                    if (hiddenItems != null) {
                        for (Iterator<DashBoardItemV2> iterator = hiddenItems.iterator(); iterator.hasNext(); ) {
                            DashBoardItemV2 model = iterator.next();
                            if (model.getType() == DashBoardItemV2.TYPE_HFIVE) {
                                boolean shouldRemoveOld = false;
                                for (Iterator<DashBoardItemV2> iterator1 = tableApps.iterator(); iterator1.hasNext(); ) {
                                    DashBoardItemV2 model1 = iterator1.next();
                                    if (model1.getId() == model.getId() &&
                                            TextUtils.equals(model1.getWebviewUrl(), model.getWebviewUrl())) {
                                        iterator1.remove();
                                        shouldRemoveOld = true;
                                        break;
                                    }
                                }
                                if (!shouldRemoveOld) {
                                    iterator.remove();
                                }
                            }
                        }
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                DashBoardItems.saveHiddenItems(hiddenItems);
                            }
                        });
                    }
                }

                // Table apps already in the top list go to removedAppsList so they are merged into
                // the top list only.
                if (topItems != null) {
                    for (DashBoardItemV2 model1 : topItems) {
                        if (model1.getType() == DashBoardItemV2.TYPE_HFIVE) {
                            for (Iterator<DashBoardItemV2> iterator1 = tableApps.iterator(); iterator1.hasNext(); ) {
                                DashBoardItemV2 model2 = iterator1.next();
                                if (model2.getId() == model1.getId() && TextUtils.equals(model1.getWebviewUrl(), model2.getWebviewUrl())) {
                                    removedAppsList.add(model2);
                                    iterator1.remove();
                                }
                            }
                        }
                    }
                }
                removedAppsHolder = new WebviewUrlMergeFilter(removedAppsList);
                tableAppsHolder = new LocalItemMergeFilter(tableApps);
                // Both lists are derived again from the unfiltered sources, so items pruned
                // earlier return if still installed.
                mainItems = applyRules(mainSourceItems, topFilter, tableAppsHolder);
                topItems = applyRules(topSourceItems, topSorter, removedAppsHolder);
                refreshAll();
            }
        });
    }

    /**
     * 获取推荐的第三方应用
     */
    private void requestRecommendApps() {
        // Shows the first three results from the payload content; the listener is set only when
        // results exist, and errors are ignored.
        DashBoardApi.searchThirdPartyApps(new Listener<Response<ListSlice<ThirdPartyAppInfo>>>() {
            @Override
            public void onResponse(final Response<ListSlice<ThirdPartyAppInfo>> response) {
                handleRecommendResponse(response);
            }

            public void handleRecommendResponse(final Response<ListSlice<ThirdPartyAppInfo>> response) {
                if (response.getCode() == 0 && response.getPayload() != null) {
                    List<ThirdPartyAppInfo> listSlices = response.getPayload().getContent();
                    if (listSlices != null && listSlices.size() > 0) {
                        List<ThirdPartyAppInfo> appsDisplay = new ArrayList<>();
                        int count = 0;
                        for (int i = 0; i < listSlices.size(); i++) {
                            appsDisplay.add(listSlices.get(i));
                            count++;
                            if (count == 3) break;
                        }
                        recommendView.setData(appsDisplay);
                        recommendView.setOnRecommendClickListener(new RecommendThirdAppView.OnRecommendClickListener() {
                            @Override
                            public void onRecommendClick(View view, final ThirdPartyAppInfo thirdPartyAppInfo) {
                                if (getActivity() != null) {
                                    if (thirdPartyAppInfo.getId() == -1) {
                                        DashboardRecommendAddMoreActivity.launch(getActivity(), DashBoardFragmentV2.this,
                                                426);
                                    } else {
                                        ThirdMicroAppActivity.startForResult(getActivity(), DashBoardFragmentV2.this,
                                                thirdPartyAppInfo,
                                                427);
                                    }
                                }
                            }

                        });
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }
        }, 0, 10, "");
    }

    /**
     * Pruning runs before the redraw so removed packages never reach the views.
     */
    private void refreshAll() {
        removeUninstalledApps();
        rebuildViews();
    }

    /**
     * The package data scheme is needed because package broadcasts carry a package: URI; without
     * it the filter matches none of them.
     */
    private void registerPackageReceiver() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            getActivity().registerReceiver(packageReceiver, filter);
        }
    }

    private void registerLoginReceiver() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("cn.brinevio.oa.app.ACTION_LOGIN");
            getActivity().registerReceiver(loginReceiver, filter);
        }
    }

    /**
     * Wi-Fi actions are received too, but onReceive refreshes only on the connectivity action.
     */
    private void registerNetworkReceiver() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Items with no package name are kept; others are removed only when neither the app is
     * installed nor its component is available. Iterator.remove avoids a
     * ConcurrentModificationException, and storage is written only when something changed.
     */
    private void removeUninstalledApps() {
        boolean updated = false;
        for (Iterator<DashBoardItemV2> i = mainItems.iterator(); i.hasNext(); ) {
            DashBoardItemV2 item = i.next();
            if (item.getPackageName() != null) {
                boolean installed = ApkInstaller.isAppInstalled(MainApplication.getContext(), item.getPackageName());
                boolean available = ApkInstaller.isComponentAvailable(MainApplication.getContext(), item.getPackageName(), item.getClassName());

                if (!installed && !available) {
                    i.remove();
                    updated = true;
                }
            }
        }
        if (updated) {
            save();
        }
    }

    /**
     * rebuilds the pages and the top bar from the current items
     */
    private void rebuildViews() {
        // 刷新总的样式
        buildPages();
        // 刷新第一栏的样式
        setupTopView();
    }


    /**
     * The mark shows while the prompt is pending; a tap dismisses it in preferences and hides it
     * right away.
     */
    private void setupMark() {
        if (AppPreferences.isPromptV1Pending(getActivity())) {
            dashBoardMark.setVisibility(View.VISIBLE);
        } else {
            dashBoardMark.setVisibility(View.GONE);
        }
        dashBoardMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.dismissPromptV1(getActivity());
                dashBoardMark.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both lists are copied on the calling thread so later UI changes cannot alter the write; the
     * top list is written before the main one.
     */
    private void save() {
        final ArrayList<DashBoardItemV2> mainList = new ArrayList<>(mainItems);
        final ArrayList<DashBoardItemV2> topList = new ArrayList<>(topItems);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                DashBoardItems.saveTopItems(topList);
                DashBoardItems.saveItems(mainList);
            }
        });
    }

    /**
     * Pages are prebuilt views kept for the adapter's life, so a page removed on swipe can be
     * added back by position.
     */
    class DashBoardPagerAdapter extends PagerAdapter {

        private final List<DashBoardItemView> items = new ArrayList<>();

        public DashBoardPagerAdapter(List<DashBoardItemView> pages) {
            items.addAll(pages);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the view-to-object
            // test.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(items.get(position));
        }


    }

    /**
     * On install only the flag of matching items changes. On removal each match is removed and
     * triggers its own rebuild and save.
     */
    private void updateInstalledState(String packageName, boolean installed) {

        if (mainItems != null && packageName != null) {
            for (Iterator<DashBoardItemV2> iterator = mainItems.iterator(); iterator.hasNext(); ) {
                DashBoardItemV2 item = iterator.next();
                if (packageName.equals(item.getPackageName())) {
                    item.setInstalled(installed);
                    if (!installed) {
                        iterator.remove();
                        rebuildViews();
                        save();
                    }
                }
            }
        }
    }

    /**
     * The settings icon opens the manager with the same request code and lists as the top bar's
     * add tile.
     */
    @OnClick(R.id.iv_setting)
    public void onClick() {
        if (getActivity() != null) {
            DashBoardManagerActivity.launchWithItems(DashBoardFragmentV2.this,
                    getActivity(), 425, (ArrayList<DashBoardItemV2>) topItems,
                    (ArrayList<DashBoardItemV2>) mainItems);
        }

    }

    @Override
    public boolean onTitleRightButtonClick() {
        if (getActivity() != null) {
            // Opens the QR scanning activity and reports the click as handled; without an activity
            // it reports not handled.
            startActivity(new Intent(getActivity(), CaptureActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setupTitleRightButton(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }




    /**
     * 425 replaces both lists with the edited ones without running applyRules, and redraws even
     * when the bundle is missing. 426 and 427 reload only when the add-more screen's static flag
     * is set, then clear it so the reload runs once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 425) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("key_bundle");
                if (bundle != null) {
                    topItems = bundle.getParcelableArrayList("key_toplist");
                    mainItems = bundle.getParcelableArrayList("key_mainlist");
                }
                rebuildViews();
            }
        } else if (requestCode == 426) {
            if (DashboardRecommendAddMoreActivity.isNeedRefresh()) {
                initData();
                requestUserApps();
                requestRecommendApps();
                DashboardRecommendAddMoreActivity.setNeedRefresh(false);
            }
        } else if (requestCode == 427) {
            if (DashboardRecommendAddMoreActivity.isNeedRefresh()) {
                initData();
                requestUserApps();
                requestRecommendApps();
                DashboardRecommendAddMoreActivity.setNeedRefresh(false);
            }
        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which
     * can happen for networkReceiver, hence the catch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            if (loginReceiver != null) {
                getActivity().unregisterReceiver(loginReceiver);
            }
            if (packageReceiver != null) {
                getActivity().unregisterReceiver(packageReceiver);
            }

            try{
                getActivity().unregisterReceiver(networkReceiver);
            }catch (Exception e){
                //ignore
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * copies the input and runs each non-null filter over the copy
     */
    private List<DashBoardItemV2> applyRules(List<DashBoardItemV2> input, DashBoardFilter... filters) {
        List<DashBoardItemV2> toBeHandled = new ArrayList<>();
        if (input != null) {
            toBeHandled.addAll(input);
        }
        if (filters != null) {
            for (DashBoardFilter filter : filters) {
                if (filter != null) {
                    filter.filter(toBeHandled);
                }
            }
        }
        return toBeHandled;
    }

}
