package cn.brinevio.oa.app.widget.listview;

import android.content.Context;

/**
 * 下拉刷新列表的头部：平时收起，下拉时提示，刷新时显示进度
 */
public class HeaderView extends StateRowView {

    private boolean refreshing;

    public HeaderView(Context context) {
        super(context);
        showIdle();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    void showIdle() {
        refreshing = false;
        show(false, false, "");
    }

    void showPulling(boolean releaseToRefresh) {
        show(true, false, releaseToRefresh ? "松开刷新" : "下拉刷新");
    }

    void showRefreshing() {
        refreshing = true;
        show(true, true, "正在刷新...");
    }
}
