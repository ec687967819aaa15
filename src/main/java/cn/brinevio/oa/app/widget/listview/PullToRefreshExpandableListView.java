package cn.brinevio.oa.app.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、加载更多的分组列表
 */
public class PullToRefreshExpandableListView extends ExpandableListView {

    private RefreshController controller;

    public PullToRefreshExpandableListView(Context context) {
        super(context);
        controller = new RefreshController(this);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new RefreshController(this);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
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

    public void showRefreshing() {
        controller.showRefreshing();
    }

    public void onRefreshComplete() {
        controller.refreshComplete();
    }

    public void onLoadMoreComplete() {
        controller.loadMoreComplete();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        controller.setLoadMoreEnabled(enabled);
    }
}
