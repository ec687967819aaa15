/*
 * Pages through third-party app search results with SearchAppPager, filtered by a keyword held in
 * searchKeyword. Every refresh and load-more copies the current keyword into the pager before
 * loading, so each page uses the same query. Setting a keyword reloads at once. Row taps open
 * ThirdMicroAppActivity. The order button unsubscribes an ordered app through refundThirdPartyApp
 * and reloads on success, while any other app is sent to AuthorizeActivity and is not subscribed
 * from here.
 */
package cn.brinevio.oa.app.dashboardV2.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.dashboardV2.AuthorizeActivity;
import cn.brinevio.oa.app.dashboardV2.DashboardRecommendAddMoreActivity;
import cn.brinevio.oa.app.dashboardV2.ThirdMicroAppActivity;
import cn.brinevio.oa.app.dashboardV2.api.DashBoardApi;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.dashboardV2.holder.IsvAppHolder;
import cn.brinevio.oa.app.dashboardV2.paging.SearchAppPager;
import cn.brinevio.oa.app.patrol.base.PatrolBaseAdapter;
import cn.brinevio.oa.app.patrol.base.PatrolDataLoader;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

public class RecommendListAdapter extends PatrolBaseAdapter {

    /**
     * Starts null and is passed to the pager unchanged on every load until setSearchKeyword
     * replaces it.
     */
    private String searchKeyword = null;

    public RecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    protected PatrolDataLoader createLoader() {
        return new SearchAppPager();
    }

    @Override
    public YjtBaseHolder<ThirdPartyAppInfo> getHolder() {
        return new IsvAppHolder(mContext);
    }

    @Override
    public void onLoadMore() {
        // The keyword is reapplied before every load-more so that later pages match the first
        // page's query. If the loader is not a SearchAppPager, it loads with no keyword.
        if(loader instanceof SearchAppPager){
            ((SearchAppPager)loader).setKeywords(searchKeyword);
        }
        loader.loadMore(mContext);
    }

    @Override
    public void onRefresh() {
        // The keyword is applied before the reload, so a refresh after unsubscribing keeps the
        // current search filter.
        if(loader instanceof SearchAppPager){
            ((SearchAppPager)loader).setKeywords(searchKeyword);
        }
        loader.refresh(mContext);
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        // Reloads right away, even when the keyword is unchanged or null.
        onRefresh();
    }

    @Override
    public void onInnerItemClick(View v, int position) {
        // The cast requires ThirdPartyAppInfo items; any other type throws ClassCastException.
        ThirdPartyAppInfo item =  (ThirdPartyAppInfo) getItem(position);
        ThirdMicroAppActivity.start(mContext, item);
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder holder, int position, Object adapterItem) {
        bindOrderButton(holder, position, (ThirdPartyAppInfo) adapterItem);
    }

    public void bindOrderButton(YjtBaseHolder<ThirdPartyAppInfo> holder, int position, final ThirdPartyAppInfo appInfo) {
        // Only IsvAppHolder rows get a handler. The new listener replaces the old one, so a
        // recycled row acts on its current item.
        if (holder instanceof IsvAppHolder) {
            ((IsvAppHolder) holder).btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isOrder is read from the item captured at bind time. It only changes after a
                    // reload brings in fresh data.
                    if (appInfo.isOrder()) {
                        DashBoardApi.refundThirdPartyApp(new Listener<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                handleResponse(response);
                            }

                            public void handleResponse(Response<Object> response) {
                                // On code 0 the list is reloaded through the keyword-aware
                                // onRefresh above. Any other code shows the server description,
                                // and a null description appears as "null".
                                if (response.getCode() == 0) {
                                    ToastUtils.showToast("退订成功");
                                    DashboardRecommendAddMoreActivity.setNeedRefresh(true);
                                    if (mListView != null && mListView instanceof PullToRefreshListView) {
                                        ((PullToRefreshListView) mListView).onRefreshComplete();
                                    }
                                    // Because this is the overridden onRefresh, the reload keeps
                                    // the search filter.
                                    onRefresh();
                                } else {
                                    ToastUtils.showToast("" + response.getDescription());
                                }
                            }

                            @Override
                            public void onErrorResponse(InvocationError error) {
                                // A transport error only shows a toast, so the row keeps its
                                // current state.
                                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                            }
                        }, appInfo.getId());
                    } else {
                       // An app that is not yet ordered opens AuthorizeActivity with the full
                       // item. No API call, refresh flag or reload happens from this adapter on
                       // this path.
                       AuthorizeActivity.startActivity(mContext,appInfo);
                    }
                }
            });
        }
    }
}
