/*
 * Runs seven filters over one list in a fixed order: sync built-in apps with the defaults, add
 * missing defaults, drop items by permission, drop hidden items, remove duplicates, drop items
 * found in the cached top list, and drop items that need a newer SDK.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.List;

public class DashBoardFilterChain implements DashBoardFilter {
    /**
     * The filters are built once per chain, so DashBoardSyncFilter loads its defaults when the
     * chain is constructed, not on each call.
     */
    DashBoardFilter syncFilter = new DashBoardSyncFilter();
    DashBoardFilter addDefaultsFilter = new AddMissingDefaultsFilter();
    DashBoardFilter permissionFilter = new PermissionFilter();
    DashBoardFilter removeExcludedFilter = new RemoveExcludedFilter();
    DashBoardFilter distinctFilter = new DistinctFilter();
    DashBoardFilter removeDisabledFilter = new RemoveDisabledFilter();
    DashBoardFilter sdkFilter=new SdkVersionFilter();


    @Override
    public void filter(List<DashBoardItemV2> items) {
        syncFilter.filter(items);
        addDefaultsFilter.filter(items);
        permissionFilter.filter(items);
        removeExcludedFilter.filter(items);
        distinctFilter.filter(items);
        removeDisabledFilter.filter(items);
        sdkFilter.filter(items);
    }
}
