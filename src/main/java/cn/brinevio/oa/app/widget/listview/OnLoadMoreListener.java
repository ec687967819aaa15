package cn.brinevio.oa.app.widget.listview;

/**
 * 列表滑到底部（或点击底部"加载更多"）时调用
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
