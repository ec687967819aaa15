/*
 * Given server config entries, removes the current app's items whose id matches an entry with
 * status 1, then logs the remaining list. A null config list skips all work, including the log.
 * Items of other apps are never touched.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 使用服务器的配置过滤掉已经在服务端禁用的项
 *
 */
public class ServerConfigFilter implements DashBoardFilter {

    /**
     * Held by reference rather than copied, so changes the caller makes before filter runs are
     * seen.
     */
    private List<DashBoardItemV2> serverConfigs;

    public ServerConfigFilter(List<DashBoardItemV2> serverConfigs) {
        this.serverConfigs = serverConfigs;
    }

    @Override
    public void filter(List<DashBoardItemV2> items) {
        if (serverConfigs == null) {
            //no status data found
            return;
        }

        Iterator<DashBoardItemV2> iterator = items.iterator();
        while (iterator.hasNext()) {
            DashBoardItemV2 item = iterator.next();
            if (DashBoardItems.isCurrentApp(item)) {
                if (isEnabledByServer(item)) {
                    iterator.remove();
                }
            }
        }
        LogUtils.log("dashboard", "DashBoardServerConfigFilter" + items);
    }


    /**
     * A linear scan that stops at the first entry with the same id and status 1. An entry with the
     * same id but another status does not stop the scan, so a later matching entry still counts.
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
