/*
 * Removes duplicates by equals, keeping the first occurrence and the original order. For example,
 * [A, B, A'] with A equal to A' becomes [A, B]. The contains check makes the work quadratic in the
 * list size.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.ArrayList;
import java.util.List;

public class DistinctFilter implements DashBoardFilter {
    @Override
    public void filter(List<DashBoardItemV2> items) {
        List<DashBoardItemV2> workItems = new ArrayList<DashBoardItemV2>();

        for (DashBoardItemV2 item : items) {
            if (!workItems.contains(item)) {
                workItems.add(item);
            }
        }

        items.clear();
        items.addAll(workItems);
    }
}
