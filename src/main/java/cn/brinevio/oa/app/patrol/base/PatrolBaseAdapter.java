/*
 * Abstract list adapter that links a pull-to-refresh list to a PatrolDataLoader and shows the
 * pages it returns. The constructor gets the loader from the subclass. setOtherListener then
 * registers the adapter as the list's refresh and load-more listener and as the loader's
 * DataListener. Pull gestures call the loader, and the loader answers through refreshData, which
 * replaces the rows, or loadMoreData, which appends them. Both then end the list's matching
 * progress indicator.
 */
package cn.brinevio.oa.app.patrol.base;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import java.util.List;

/**
 * 巡检列表适配器的基类（提供了数据加载功能）
 */
public abstract class PatrolBaseAdapter<T> extends YjtBaseAdapter<T> implements PatrolDataLoader.DataListener<T>, OnLoadMoreListener, OnRefreshListener {

    /**
     * Created once in the constructor and kept for the adapter's life; it has no listener until
     * setOtherListener runs.
     */
    public PatrolDataLoader loader;

    public PatrolBaseAdapter(Context context) {
        super(context);
        // createLoader runs inside this constructor, before the subclass's own field initialisers,
        // so an implementation must not depend on subclass fields.
        loader = createLoader();
    }

    protected abstract PatrolDataLoader createLoader();

    @Override
    public void onInnerItemClick(View view, int position) {
        super.onInnerItemClick(view, position);
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();

        // The listeners are registered only when the list is a PullToRefreshListView; a plain list
        // gets no refresh or load-more callbacks.
        if (mListView != null && mListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) mListView).setOnRefreshListener(this);
            ((PullToRefreshListView) mListView).setOnLoadMoreListner(this);
        }

        loader.setListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        LogUtils.debug("PatrolBaseAdapter", "下拉刷新");
        loader.refresh(mContext);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        LogUtils.debug("PatrolBaseAdapter", "上拉加载");
        loader.loadMore(mContext);
    }

    @Override
    public void refreshData(List<T> result) {
        // Keeps the loader's list itself rather than a copy, so later appends in loadMoreData
        // change that same list.
        this.mDatas = result;
        notifyDataSetChanged();

        if (mListView != null && mListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView)mListView).onRefreshComplete();
        }
    }

    @Override
    public void loadMoreData(List<T> result) {
        // Appends to the current rows, so refreshData must have set mDatas first.
        mDatas.addAll(result);
        notifyDataSetChanged();

        if (mListView != null && mListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView)mListView).onLoadMoreComplete();
        }
    }
}
