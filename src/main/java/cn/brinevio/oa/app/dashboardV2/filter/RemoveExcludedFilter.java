/*
 * Removes each item equal to one of the hidden items from DashBoardItems.loadHiddenItems,
 * comparing through contains and equals. If the load returns null, nothing is removed.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;

import java.util.Iterator;
import java.util.List;

/**
 * 移除被隐藏或移除的项
 *
 */
public class RemoveExcludedFilter implements DashBoardFilter {

    @Override
    public void filter(List<DashBoardItemV2> items) {
        // remove hidden items
        List<DashBoardItemV2> hiddenItems = DashBoardItems.loadHiddenItems();
        if (hiddenItems != null) {
            Iterator<DashBoardItemV2> iter = items.iterator();
            while (iter.hasNext()) {
                if(hiddenItems.contains(iter.next())) {
                    iter.remove();
                }
            }
        }
    }

}
