/*
 * Passes each item equal to a stored hidden item to DashBoardHelper.resetToAddItem instead of
 * removing it, so the list keeps its length and order. When loadHiddenItems returns null, the list
 * is left as it is.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;

import java.util.List;

/**
 *@Description: 重置被隐藏的项
 *
 */
public class ReportExcludedFilter implements DashBoardFilter {
    @Override
    public void filter(List<DashBoardItemV2> items) {
        // reset hidden items
        List<DashBoardItemV2> hiddenItems = DashBoardItems.loadHiddenItems();
        if (hiddenItems != null) {
            for (DashBoardItemV2 dashBoardItem : items) {
                if (hiddenItems.contains(dashBoardItem)) {
                    DashBoardHelper.resetToAddItem(dashBoardItem);
                }
            }
        }
    }
}
