/*
 * Removes every item that equals an entry in the cached top items from
 * DashBoardItems.loadTopItems, comparing through contains and the item's equals. When that load
 * returns null, the list is left unchanged.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;

import java.util.Iterator;
import java.util.List;

/**
 * 移除被禁用的项
 *
 */
public class RemoveDisabledFilter implements DashBoardFilter {

    @Override
    public void filter(List<DashBoardItemV2> cloudItems) {
        // remove NOT ENABLED items
        List<DashBoardItemV2> remoteCachedTopItems = DashBoardItems.loadTopItems();
        if (remoteCachedTopItems != null) {
            Iterator<DashBoardItemV2> iter = cloudItems.iterator();
            while (iter.hasNext()) {
                if(remoteCachedTopItems.contains(iter.next())) {
                    iter.remove();
                }
            }
        }
    }
}
