package cn.brinevio.oa.app.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新、滑到底部加载更多的列表。头部和底部各占一个header/footer位置
 */
public class PullToRefreshListView extends ListView {

    private RefreshController controller;

    public PullToRefreshListView(Context context) {
        super(context);
        controller = new RefreshController(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new RefreshController(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        controller = new RefreshController(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if (controller == null) {
            super.setOnScrollListener(listener);
        } else {
            controller.setOnScrollListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        controller.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        controller.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListner(OnLoadMoreListener listener) {
        controller.setOnLoadMoreListener(listener);
    }

    public HeaderView getHeaderView() {
        return controller.header;
    }

    public FooterView getFooterView() {
        return controller.footer;
    }

    /**
     * 显示正在刷新（不调用OnRefreshListener）
     */
    public void showRefreshing() {
        controller.showRefreshing();
    }

    public void setRefreshing() {
        showRefreshing();
    }

    public void startRefresh() {
        showRefreshing();
    }

    public void startRefreshing() {
        showRefreshing();
    }

    public void onRefreshStart() {
        showRefreshing();
    }

    public void onRefreshComplete() {
        controller.refreshComplete();
    }

    public void completeRefresh() {
        onRefreshComplete();
    }

    public void stopRefreshing() {
        onRefreshComplete();
    }

    public void onLoadMoreComplete() {
        controller.loadMoreComplete();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        controller.setLoadMoreEnabled(enabled);
    }

    public void setCanLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setPullLoadEnable(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        controller.setRefreshEnabled(enabled);
    }

    public void setPullRefreshEnable(boolean enabled) {
        setRefreshEnabled(enabled);
    }
}
