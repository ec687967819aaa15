/*
 * Appends each default item whose id is not already in the list, leaving existing items and their
 * order as they are. Defaults are loaded through DashBoardItems.loadDefaultItems on every call and
 * go to the end in their default order.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;

import java.util.Iterator;
import java.util.List;

/**
 * 将数据中缺少的默认项加入到数据中
 *
 */
public class AddMissingDefaultsFilter implements DashBoardFilter {

    @Override
    public void filter(List<DashBoardItemV2> items) {
        List<DashBoardItemV2> defaults = DashBoardItems.loadDefaultItems();
        for (DashBoardItemV2 item : defaults) {
            if (!containsId(items, item)) {
                items.add(item);
            }
        }
    }

    /**
     * A default with id 0 never counts as present, so it is appended on every call even when an
     * equal item is already in the list.
     */
    private boolean containsId(List<DashBoardItemV2> items, DashBoardItemV2 item) {
        boolean found = false;

        Iterator<DashBoardItemV2> iter = items.iterator();
        while (iter.hasNext()) {
            DashBoardItemV2 next = iter.next();
            if (item.getId() != 0 && item.getId() == next.getId()) {
                found = true;
                break;
            }
        }

        return found;
    }


}
