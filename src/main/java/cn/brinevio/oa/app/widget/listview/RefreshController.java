package cn.brinevio.oa.app.widget.listview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新和加载更多的状态，供两种下拉刷新列表共用
 */
class RefreshController implements AbsListView.OnScrollListener {

    private final ListView listView;
    final HeaderView header;
    final FooterView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private float downY = -1;
    private final float pullDistance;
    private boolean scrolledByUser;

    RefreshController(ListView listView) {
        this.listView = listView;
        header = new HeaderView(listView.getContext());
        footer = new FooterView(listView.getContext());
        pullDistance = 60 * listView.getResources().getDisplayMetrics().density;
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        footer.getFooterContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        listView.setOnScrollListener(this);
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        updateFooter();
    }

    void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && loadMoreListener != null;
    }

    private void updateFooter() {
        if (!footer.isLoading()) {
            footer.showIdle(canLoadMore());
        }
    }

    /**
     * 显示刷新中，不调用监听者（调用方自己加载）
     */
    void showRefreshing() {
        header.showRefreshing();
    }

    void refreshComplete() {
        header.showIdle();
    }

    void loadMoreComplete() {
        footer.showIdle(canLoadMore());
    }

    private void startRefresh() {
        header.showRefreshing();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (canLoadMore() && !footer.isLoading() && !header.isRefreshing()) {
            footer.showLoading();
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 列表在顶部时下拉超过一定距离，松开后刷新
     */
    void onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || header.isRefreshing()) {
            return;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = listView.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && listView.getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && ev.getY() - downY > 0) {
                    header.showPulling(ev.getY() - downY >= pullDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY >= pullDistance) {
                    startRefresh();
                } else {
                    header.showIdle();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                header.showIdle();
                downY = -1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            scrolledByUser = true;
        } else if (scrolledByUser) {
            scrolledByUser = false;
            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                startLoadMore();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
