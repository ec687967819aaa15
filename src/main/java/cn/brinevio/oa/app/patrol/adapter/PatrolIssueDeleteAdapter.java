/*
 * Shows patrol issues in a list whose rows each carry a delete control, with the items loaded by a
 * PatrolIssueItemAction that this class hands to the PatrolBaseAdapter base. Tapping a row opens
 * that issue for editing. Tapping the delete control opens a confirmation dialog, and confirming
 * it sends a delete request with the row's issue id and the signed-in user's customer id. The list
 * reloads through onRefresh only after the server reports success.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.patrol.action.PatrolIssueItemAction;
import cn.brinevio.oa.app.patrol.activitys.PatrolIssuesActivity;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.patrol.base.PatrolBaseAdapter;
import cn.brinevio.oa.app.patrol.base.PatrolDataLoader;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueDeleteHolder;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

public class PatrolIssueDeleteAdapter extends PatrolBaseAdapter {
    public PatrolIssueDeleteAdapter(Context context) {
        super(context);
    }

    @Override
    public YjtBaseHolder<PatrolIssuesInfo> getHolder() {
        return new PatrolIssueDeleteHolder(MainApplication.getAppContext());
    }

    @Override
    protected PatrolDataLoader createLoader() {
        return new PatrolIssueItemAction();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The data index is taken as one less than the clicked list position, so list position 1
        // reads item 0.
        PatrolIssuesInfo data = (PatrolIssuesInfo) getItem(position - 1);
        PatrolIssuesActivity.launchEdit(mContext, data);
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder holder, int position,
                                     Object object) {
        PatrolIssuesInfo info = (PatrolIssuesInfo) object;
        // Routes the untyped base callback to the typed binder; the casts hold only while the
        // loader supplies PatrolIssuesInfo items.
        bindDeleteListener((YjtBaseHolder<PatrolIssuesInfo>) holder, position, info);
    }

    public void bindDeleteListener(YjtBaseHolder<PatrolIssuesInfo> holder, final int position,
                                   final PatrolIssuesInfo issueInfo) {
        // The base binding runs first and the delete listener is added after it; a holder of any
        // other type gets only the base binding.
        super.setInnerViewListener(holder, position, issueInfo);
        if (holder instanceof PatrolIssueDeleteHolder) {
            ((PatrolIssueDeleteHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialogHelper.createAlertBuilder(mContext)
                            .setTitle("删除巡检事项")
                            .setMessage("确认删除此巡检事项吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The id comes from the item captured when the row was bound,
                                    // so the request targets the issue that row showed at bind
                                    // time. The id is turned into a string for the API.
                                    deleteIssue(String.valueOf(issueInfo.getId()));
                                    StatUtils.trackEvent("1712");
                                }
                            })
                            .setNegativeButton("取消", null).show();

                }
            });
        }
    }

    private void deleteIssue(String issueId) {
        // The customer id is read from the session each time a delete is sent, not when the
        // adapter is built.
        String custId = UserSession.getUserInfo(MainApplication.getAppContext()).getCustId();
        PatrolApi.deleteIssue(new LoadingCallback<Object>(mContext, "正在删除") {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("删除成功");
                // Only success reloads the list, so a failed delete leaves the rows as they were.
                // Any failure is left to LoadingCallback's own handling, because this class
                // overrides only onSuccess.
                PatrolIssueDeleteAdapter.this.onRefresh();
            }
        }, custId, issueId);
    }

}
