/*
 * Lists third-party apps page by page through ThirdPartyAppPager and shows each row with an
 * IsvAppHolder. Tapping a row opens ThirdMicroAppActivity for that app. Each row's order button
 * toggles the subscription by app id: an ordered app is unsubscribed through refundThirdPartyApp,
 * and any other app is subscribed through getThirdPartyApp. On server code 0 both paths show a
 * toast, mark DashboardRecommendAddMoreActivity for refresh, stop any pull-to-refresh indicator
 * and reload this list. Other codes show the server's description, and transport errors show a
 * message that ErrorUtils picks from the error type.
 */
package cn.brinevio.oa.app.dashboardV2.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.dashboardV2.DashboardRecommendAddMoreActivity;
import cn.brinevio.oa.app.dashboardV2.ThirdMicroAppActivity;
import cn.brinevio.oa.app.dashboardV2.api.DashBoardApi;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.dashboardV2.holder.IsvAppHolder;
import cn.brinevio.oa.app.dashboardV2.paging.ThirdPartyAppPager;
import cn.brinevio.oa.app.patrol.base.PatrolBaseAdapter;
import cn.brinevio.oa.app.patrol.base.PatrolDataLoader;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

public class OrderListAdapter extends PatrolBaseAdapter {

    public OrderListAdapter(Context context) {
        super(context);
    }

    /**
     * Hands PatrolBaseAdapter a new ThirdPartyAppPager on each call, so this list holds all
     * third-party apps, unfiltered.
     */
    @Override
    protected PatrolDataLoader createLoader() {
        return new ThirdPartyAppPager();
    }

    @Override
    public YjtBaseHolder<ThirdPartyAppInfo> getHolder() {
        return new IsvAppHolder(mContext);
    }

    @Override
    public void onInnerItemClick(View v, int position) {
        // The cast requires the list to hold ThirdPartyAppInfo items; any other item type throws
        // ClassCastException here.
        ThirdPartyAppInfo item =  (ThirdPartyAppInfo) getItem(position);
        ThirdMicroAppActivity.start(mContext, item);
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder holder, int position, Object adapterItem) {
        // The same cast applies to adapterItem, so the button handler is bound to the exact item
        // shown in this row.
        bindOrderButton(holder, position, (ThirdPartyAppInfo) adapterItem);
    }

    public void bindOrderButton(YjtBaseHolder<ThirdPartyAppInfo> holder, int position, final ThirdPartyAppInfo appInfo) {
        // Only IsvAppHolder rows get an order handler. setOnClickListener replaces the button's
        // previous listener, so a recycled holder acts on the item it was last bound to.
        if (holder instanceof IsvAppHolder) {
            ((IsvAppHolder) holder).btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isOrder is read from the captured item at click time. Nothing here changes
                    // that item, so the button only reflects the new state after the refresh below
                    // reloads the data.
                    if (appInfo.isOrder()) {
                        DashBoardApi.refundThirdPartyApp(new Listener<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                handleResponse(response);
                            }

                            // A plain method of the anonymous listener, reached only through
                            // onResponse.
                            public void handleResponse(Response<Object> response) {
                                // Code 0 means success. For any other code, the "" + concatenation
                                // turns a null description into the text "null" instead of
                                // throwing.
                                if (response.getCode() == 0) {
                                    ToastUtils.showToast("退订成功");
                                    // Flags the other screen through its static setter so it picks
                                    // up the changed subscription as well.
                                    DashboardRecommendAddMoreActivity.setNeedRefresh(true);
                                    // Ends the pull-to-refresh indicator only when the list view
                                    // is that widget; other list types skip this step.
                                    if (mListView != null && mListView instanceof PullToRefreshListView) {
                                        ((PullToRefreshListView) mListView).onRefreshComplete();
                                    }
                                    // Reloads through the adapter so that rows and their order
                                    // buttons show the server's new state.
                                    onRefresh();
                                } else {
                                    ToastUtils.showToast("" + response.getDescription());
                                }
                            }

                            @Override
                            public void onErrorResponse(InvocationError error) {
                                // On a transport failure nothing is refreshed or flagged, so the
                                // row keeps its old state.
                                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                            }
                        }, appInfo.getId());
                    } else {
                        // Subscribes the app by id. The handling matches the unsubscribe branch
                        // except for the success message.
                        DashBoardApi.getThirdPartyApp(new Listener<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                handleResponse(response);
                            }

                            public void handleResponse(Response<Object> response) {
                                if (response.getCode() == 0) {
                                    ToastUtils.showToast("订购成功");
                                    DashboardRecommendAddMoreActivity.setNeedRefresh(true);
                                    if (mListView != null && mListView instanceof PullToRefreshListView) {
                                        ((PullToRefreshListView) mListView).onRefreshComplete();
                                    }
                                    onRefresh();
                                } else {
                                    ToastUtils.showToast("" + response.getDescription());
                                }
                            }

                            @Override
                            public void onErrorResponse(InvocationError error) {
                                // As in the unsubscribe branch, a failed call leaves the list
                                // unchanged.
                                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                            }
                        }, appInfo.getId());
                    }
                }
            });
        }
    }
}
