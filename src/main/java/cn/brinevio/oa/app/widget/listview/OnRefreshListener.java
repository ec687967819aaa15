package cn.brinevio.oa.app.widget.listview;

/**
 * 下拉刷新时调用
 */
public interface OnRefreshListener {
    void onRefresh();
}
