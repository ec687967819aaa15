/*
 * Keeps a web-type item only if a local item has the same id and web URL, and copies that local
 * item's title, URL and icon onto it. Web items with no match are removed, and other types pass
 * through. Each matched local item is consumed, and local items that never matched are appended at
 * the end of the list.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import android.text.TextUtils;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 将本地数据中Web应用的标题、URL与图标合并到Web类型的项中
 *
 */
public class LocalItemMergeFilter implements DashBoardFilter {

    /**
     * A private copy, so removing matched entries never changes the caller's list; a null argument
     * leaves it empty.
     */
    private final List<DashBoardItemV2> localItems = new ArrayList<DashBoardItemV2>();

    public LocalItemMergeFilter(List<DashBoardItemV2> localItems) {
        if(localItems != null) {
            this.localItems.addAll(localItems);
        }
    }

    @Override
    public void filter(List<DashBoardItemV2> items) {
        if(items == null) {
            return;
        }

        Iterator<DashBoardItemV2> iteratorCloud = items.iterator();

        Iterator<DashBoardItemV2> iteratorLocal = localItems.iterator();

        outterLoop:
        while (iteratorCloud.hasNext()) {
            DashBoardItemV2 item = iteratorCloud.next();
            if (item.getType() == DashBoardItemV2.TYPE_HFIVE) {
                while (iteratorLocal.hasNext()) {
                    DashBoardItemV2 localItem = iteratorLocal.next();
                    if (localItem.getId() == item.getId() && TextUtils.equals(localItem.getWebviewUrl(), item.getWebviewUrl())) {
                        // merge to item
                        item.setTitle(localItem.getTitle());
                        item.setWebviewUrl(localItem.getWebviewUrl());
                        item.setIconResUri(localItem.getIconResUri());

                        //remove local item
                        iteratorLocal.remove();
                        // Jumps to the next list item, skipping the removal below.
                        continue outterLoop;
                    }
                }
                // webview item not found remove
                iteratorCloud.remove();
            }
        }

        // 收尾： 没有被替换到的Webview项，把他们加到最后面
        // End of List: Web views that are not replaced
        if (localItems.size() > 0) {
            // Appends each leftover local item, whatever its type, after the surviving items.
            for (DashBoardItemV2 item : localItems) {
                items.add(item);
            }
        }

    }
}
