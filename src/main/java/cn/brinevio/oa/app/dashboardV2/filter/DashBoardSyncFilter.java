/*
 * Handles the current app's own items that are not web-type. Those not among the default items are
 * removed. The rest get their icon URIs, required permission, class name and title copied from the
 * matching default. Other items pass through unchanged, and matching uses the item's equals
 * through contains and indexOf.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;

import java.util.Iterator;
import java.util.List;

/**
 * 用默认项中的信息更新本地内置APP的信息，不在默认项中的内置APP被移除
 *
 */
public class DashBoardSyncFilter implements DashBoardFilter {

    /**
     * Loaded once in the constructor, so stored defaults that change later are not seen by this
     * instance.
     */
    private List<DashBoardItemV2> serverItems;

     public DashBoardSyncFilter() {
         serverItems = DashBoardItems.loadDefaultItems();
    }

    private void syncItem(DashBoardItemV2 item) {
        // Only reached after contains succeeded, so indexOf returns a valid index here.
        DashBoardItemV2 cacheItem = serverItems.get(serverItems.indexOf(item));
        item.setIconResUri(cacheItem.getIconResUri());
        item.setIconTopUri(cacheItem.getIconTopUri());
        item.setRequirePermission(cacheItem.getRequirePermission());
        item.setClassName(cacheItem.getClassName());
        item.setTitle(cacheItem.getTitle());
    }

    @Override
    public void filter(List<DashBoardItemV2> items) {
        if (items == null) {
            return;
        }

        Iterator<DashBoardItemV2> iterator = items.iterator();
        if (iterator == null) {
            return;
        }

        while (iterator.hasNext()) {
            DashBoardItemV2 item = iterator.next();
            if (DashBoardItems.isCurrentApp(item) && item.getType() != DashBoardItemV2.TYPE_HFIVE) {
                if (!serverItems.contains(item)) {
                    iterator.remove();
                } else {
                    syncItem(item);
                }
            }
        }
    }
}
