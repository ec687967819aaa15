/*
 * Runs the permission reset and then the hidden-item reset on the same list. Both mark items
 * through DashBoardHelper.resetToAddItem rather than removing them, so the list keeps its length.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.List;

public class CompositeFilter implements DashBoardFilter {
    DashBoardFilter permissionReportFilter = new PermissionReportFilter();
    DashBoardFilter excludedReportFilter = new ReportExcludedFilter();

    @Override
    public void filter(List<DashBoardItemV2> items) {
        permissionReportFilter.filter(items);
        excludedReportFilter.filter(items);
    }
}
