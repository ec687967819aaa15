package cn.brinevio.oa.app.patrol.action;

import android.content.Context;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.patrol.base.PatrolDataLoader;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页取企业的一种列表，每页pageSize条；pageIndex是这一页的起始条目。
 * 出错时（已提示）刷新给出空列表，加载更多不追加并退回起点
 */
abstract class PagedAction<T> extends PatrolDataLoader {

    /** 取custId企业从from起至多max条 */
    abstract void request(ResponseCallback<ListSlice<T>> callback, String custId, int from, int max);

    @Override
    public void refresh(Context context) {
        pageIndex = 0;
        load(true);
    }

    @Override
    public void loadMore(Context context) {
        pageIndex += pageSize;
        load(false);
    }

    private void load(final boolean refresh) {
        String custId = UserSession.getUserInfo(MainApplication.getAppContext()).getCustId();
        request(new ResponseCallback<ListSlice<T>>() {
            @Override
            public void onSuccess(ListSlice<T> slice) {
                deliver(refresh, slice == null ? null : slice.getContent());
            }

            @Override
            public void onErrorResponse(Response<ListSlice<T>> response) {
                super.onErrorResponse(response);
                failed(refresh);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                super.onErrorResponse(error);
                failed(refresh);
            }
        }, custId, pageIndex, pageSize);
    }

    private void failed(boolean refresh) {
        if (!refresh) {
            pageIndex -= pageSize;
        }
        deliver(refresh, null);
    }

    @SuppressWarnings("unchecked")
    private void deliver(boolean refresh, List<T> result) {
        if (listener == null) {
            return;
        }
        List<T> items = result == null ? new ArrayList<T>() : result;
        if (refresh) {
            listener.refreshData(items);
        } else {
            listener.loadMoreData(items);
        }
    }
}
