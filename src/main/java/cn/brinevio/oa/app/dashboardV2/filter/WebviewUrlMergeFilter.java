/*
 * For each web-type item, looks for a local item with the same id and web URL and copies its
 * title, URL and icon onto it. Web items with no match are passed to
 * DashBoardHelper.resetToAddItem, and other types are untouched. Unlike LocalItemMergeFilter, it
 * removes nothing, consumes no local entries and appends nothing.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import android.text.TextUtils;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 如果应用为Webview类型则将本地的标题与URL设置到他们的应用中
 *
 */
public class WebviewUrlMergeFilter implements DashBoardFilter {

    /**
     * A private copy of the constructor's list; a null argument leaves it empty, which sends every
     * web item to resetToAddItem.
     */
    private final List<DashBoardItemV2> localItems = new ArrayList<DashBoardItemV2>();

    public WebviewUrlMergeFilter(List<DashBoardItemV2> localItems) {
        if (localItems != null) {
            this.localItems.addAll(localItems);
        }
    }

    @Override
    public void filter(List<DashBoardItemV2> items) {
        if (items == null) {
            return;
        }

        outterLoop:
        for (DashBoardItemV2 remoteItem : items) {
            if (remoteItem.getType() == DashBoardItemV2.TYPE_HFIVE) {
                for (DashBoardItemV2 localItem : localItems) {
                    if (localItem.getId() == remoteItem.getId() && TextUtils.equals(localItem.getWebviewUrl(), remoteItem.getWebviewUrl())) {
                        remoteItem.setTitle(localItem.getTitle());
                        remoteItem.setWebviewUrl(localItem.getWebviewUrl());
                        remoteItem.setIconResUri(localItem.getIconResUri());
                        // Skips the reset below once a match has been merged.
                        continue outterLoop;
                    }
                }
                DashBoardHelper.resetToAddItem(remoteItem);
            }
        }
    }
}
