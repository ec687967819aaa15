package cn.brinevio.oa.app.widget.listview;

import android.content.Context;
import android.view.View;

/**
 * 可加载更多的列表的底部：点击或滑到底部时加载下一页，加载时显示进度；不能加载更多时收起
 */
public class FooterView extends StateRowView {

    private boolean loading;

    public FooterView(Context context) {
        super(context);
        showIdle(false);
    }

    /**
     * 显示"加载更多"或"正在加载"的那一块
     */
    public View getFooterContainer() {
        return container;
    }

    public boolean isLoading() {
        return loading;
    }

    void showIdle(boolean canLoadMore) {
        loading = false;
        show(canLoadMore, false, "加载更多");
    }

    void showLoading() {
        loading = true;
        show(true, true, "正在加载...");
    }
}
