/*
 * A step that edits a dashboard item list in place and returns nothing.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.List;

public interface DashBoardFilter {

    void filter(List<DashBoardItemV2> items);

}
