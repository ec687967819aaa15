/*
 * Pages through the app/thirdApp list for the listener inherited from PatrolDataLoader, ten items
 * per request. refresh resets the shared pageIndex to 0 and passes the slice to refreshData.
 * loadMore first adds 10 to pageIndex and passes the next slice to loadMoreData. Errors show a
 * toast and still give the listener an empty list: refresh replaces its list, and loadMore passes
 * an empty page to loadMoreData.
 */
package cn.brinevio.oa.app.dashboardV2.paging;

import android.content.Context;

import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.dashboardV2.api.DashBoardApi;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.patrol.base.PatrolDataLoader;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;

public class ThirdPartyAppPager extends PatrolDataLoader {

    @Override
    public void refresh(Context context) {
        // Starting from offset 0 discards whatever offset earlier loadMore calls had reached.
        pageIndex = 0;
        DashBoardApi.getMyThirdPartyApps(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSlice((ListSlice<ThirdPartyAppInfo>) response);
            }

            public void handleSlice(ListSlice<ThirdPartyAppInfo> response) {
                if (listener != null) {
                    // listener may be unset, so every delivery in this class is guarded by a null
                    // check.
                    listener.refreshData(response.getContent());
                }
            }

            @Override
            public void onErrorResponse(Response response) {
                ToastUtils.showToast("" + response.getDescription());
                showEmpty();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast("" + ErrorUtils.getErrorMessage(error.getErrorType()));
                showEmpty();
            }
        }, pageIndex, 10);
    }

    @Override
    public void loadMore(Context context) {
        // The offset moves before the request is sent, so after a refresh the first loadMore asks
        // for items 10 to 19 (offset 10, count 10).
        pageIndex += 10;
        DashBoardApi.getMyThirdPartyApps(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The Object payload is cast to the slice type that getMyThirdPartyApps was asked
                // to parse.
                ListSlice<ThirdPartyAppInfo> content = (ListSlice<ThirdPartyAppInfo>) response;
                handleSlice(content);
            }

            public void handleSlice(ListSlice<ThirdPartyAppInfo> content) {
                if (listener != null) {
                    listener.loadMoreData(content.getContent());
                }
            }

            @Override
            public void onErrorResponse(Response response) {
                ToastUtils.showToast("" + response.getDescription());
                if (listener != null) {
                    listener.loadMoreData(new ArrayList<ThirdPartyAppInfo>());
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // ErrorUtils maps the error type to a readable message before the toast shows it.
                ToastUtils.showToast("" + ErrorUtils.getErrorMessage(error.getErrorType()));
                if (listener != null) {
                    listener.loadMoreData(new ArrayList<ThirdPartyAppInfo>());
                }
            }
        }, pageIndex, 10);
    }

    /**
     * Errors from refresh end up here. They replace the listener's list with an empty one through
     * refreshData.
     */
    private void showEmpty() {
        if (listener != null) {
            listener.refreshData(new ArrayList<ThirdPartyAppInfo>());
        }
    }
}
