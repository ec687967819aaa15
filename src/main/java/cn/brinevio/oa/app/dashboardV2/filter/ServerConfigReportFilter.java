/*
 * Like ServerConfigFilter, but a current-app item matched by a status-1 config entry is passed to
 * DashBoardHelper.resetToAddItem instead of being removed, so the list keeps its size. A null
 * config list or a null item list returns before any work or logging.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;
import cn.brinevio.oa.app.utils.LogUtils;

import java.util.List;

/**
 *@Description:过滤掉状态为禁用的项目
 *
 */
public class ServerConfigReportFilter implements DashBoardFilter {

    private List<DashBoardItemV2> serverConfigs;

    public ServerConfigReportFilter(List<DashBoardItemV2> serverConfigs) {
        this.serverConfigs = serverConfigs;
    }

    @Override
    public void filter(List<DashBoardItemV2> items) {
        if (serverConfigs == null || items == null) {//no status data found
            return;
        }

        for (DashBoardItemV2 item : items) {
            if (DashBoardItems.isCurrentApp(item)) {
                if (isEnabledByServer(item)) {
                    DashBoardHelper.resetToAddItem(item);
                }
            }
        }
        LogUtils.log("dashboard", "DashBoardServerConfigFilter" + items);
    }

    /**
     * Returns true at the first entry with the same id and status 1. For example, entries {id 5,
     * status 0} and {id 5, status 1} give true for an item with id 5.
     */
    private boolean isEnabledByServer(DashBoardItemV2 item) {
        boolean result = false;
        for (DashBoardItemV2 serverConfig : serverConfigs) {
            if (serverConfig.getId() == item.getId() && serverConfig.getStatus() == 1) {
                result = true;
                break;
            }
        }

        return result;
    }
}
