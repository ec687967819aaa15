/*
 * Abstract paging loader: subclasses implement refresh and loadMore and report results to the
 * registered DataListener, which either replaces or appends list rows.
 */
package cn.brinevio.oa.app.patrol.base;

import android.content.Context;

import java.util.List;

/**
 * 用于巡检列表的数据加载器
 */
public abstract class PatrolDataLoader {

    /**
     * Paging state for subclasses; nothing here changes pageIndex, and pageSize is fixed at 10.
     */
    public int pageIndex = 0;
    public final int pageSize = 10;

    public DataListener listener;

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    public abstract void refresh(Context context);

    public abstract void loadMore(Context context);

    public interface DataListener<T> {
        void refreshData(List<T> result);

        void loadMoreData(List<T> result);
    }
}
