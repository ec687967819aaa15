/*
 * Loads third-party app search results ten at a time into the listener inherited from
 * PatrolDataLoader. refresh starts again at offset 0 and hands the slice to refreshData. loadMore
 * advances the shared pageIndex by 10 and hands the next slice to loadMoreData. Both send the
 * keywords last passed to setKeywords. On an error a toast is shown and the listener still
 * receives an empty list, through refreshData for refresh and loadMoreData for loadMore.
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

public class SearchAppPager extends PatrolDataLoader {

    /**
     * A null or empty value makes searchThirdPartyApps return the unfiltered app list instead of
     * search results.
     */
    private String keywords;

    @Override
    public void refresh(Context context) {
        // pageIndex is an item offset paired with the fixed count of 10, so a refresh followed by
        // two loadMore calls requests offsets 0, 10 and 20.
        pageIndex = 0;
        DashBoardApi.searchThirdPartyApps(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The callback hands over the payload as Object, and it is cast to the slice type
                // the request asked Gson to parse.
                handleSlice((ListSlice<ThirdPartyAppInfo>) response);
            }

            public void handleSlice(ListSlice<ThirdPartyAppInfo> response) {
                if (listener != null) {
                    listener.refreshData(response.getContent());
                }
            }

            @Override
            public void onErrorResponse(Response response) {
                // Prefixing with an empty string turns a null description into the text null
                // instead of passing null on.
                ToastUtils.showToast("" + response.getDescription());
                showEmpty();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast("" + ErrorUtils.getErrorMessage(error.getErrorType()));
                showEmpty();
            }
        }, pageIndex, 10, keywords);
    }

    @Override
    public void loadMore(Context context) {
        pageIndex += 10;
        DashBoardApi.searchThirdPartyApps(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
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
                    // A failed page is delivered as an empty list, so the listener gets a
                    // load-more result even when the request fails.
                    listener.loadMoreData(new ArrayList<ThirdPartyAppInfo>());
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast("" + ErrorUtils.getErrorMessage(error.getErrorType()));
                if (listener != null) {
                    listener.loadMoreData(new ArrayList<ThirdPartyAppInfo>());
                }
            }
        }, pageIndex, 10, keywords);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Errors from refresh end up here and empty the list through refreshData.
     */
    private void showEmpty() {
        if (listener != null) {
            listener.refreshData(new ArrayList<ThirdPartyAppInfo>());
        }
    }
}
