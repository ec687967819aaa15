/*
 * Shows patrol issue groups in a list whose rows each carry a delete control, with the groups
 * loaded by a PatrolIssueGroupAction given to the PatrolBaseAdapter base. Tapping a row opens the
 * group for editing. Pressing delete opens a confirmation dialog, and confirming it sends a delete
 * request with the group's id and the signed-in user's customer id. On success the adapter shows a
 * toast and refreshes its data through onRefresh.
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
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.patrol.action.PatrolIssueGroupAction;
import cn.brinevio.oa.app.patrol.activitys.PatrolIssuesGroupActivity;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.patrol.base.PatrolBaseAdapter;
import cn.brinevio.oa.app.patrol.base.PatrolDataLoader;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueGroupDeleteHolder;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

public class PatrolIssueGroupDeleteAdapter extends PatrolBaseAdapter {

    public PatrolIssueGroupDeleteAdapter(Context context) {
        super(context);
    }

    @Override
    public YjtBaseHolder<PatrolIssuesGroupInfo> getHolder() {
        return new PatrolIssueGroupDeleteHolder(MainApplication.getAppContext());
    }

    @Override
    protected PatrolDataLoader createLoader() {
        return new PatrolIssueGroupAction();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The clicked list position is shifted down by one to index the data, so list position 1
        // opens group 0.
        PatrolIssuesGroupInfo data = (PatrolIssuesGroupInfo) getItem(position - 1);
        PatrolIssuesGroupActivity.launchEdit(mContext, data);
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder holder, int position,
                                     Object object) {
        PatrolIssuesGroupInfo info = (PatrolIssuesGroupInfo) object;
        // Casts the untyped row object to a group and forwards it to the typed binder. This works
        // only while the loader yields PatrolIssuesGroupInfo items.
        bindDeleteListener((YjtBaseHolder<PatrolIssuesGroupInfo>) holder, position, info);
    }

    public void bindDeleteListener(YjtBaseHolder<PatrolIssuesGroupInfo> holder,
                                   final int position,
                                   final PatrolIssuesGroupInfo groupInfo) {
        // The base listener setup runs before the delete control is wired. Holders that are not
        // PatrolIssueGroupDeleteHolder keep only that base setup.
        super.setInnerViewListener(holder, position, groupInfo);
        if (holder instanceof PatrolIssueGroupDeleteHolder) {
            ((PatrolIssueGroupDeleteHolder) holder).deleteView
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AlertDialogHelper.createAlertBuilder(mContext)
                                    .setTitle("删除巡检事项组")
                                    .setMessage("确认删除此巡检事项组吗？")
                                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // groupInfo is the item captured at bind time, so the
                                            // confirmed delete always uses the id of the group
                                            // that row was last bound to.
                                            deleteGroup(String.valueOf(groupInfo.getId()));
                                            // The same event code is recorded here as for deleting
                                            // a single issue.
                                            StatUtils.trackEvent("1712");
                                        }
                                    })
                                    .setNegativeButton("取消", null).show();

                        }
                    });
        }
    }

    private void deleteGroup(String groupId) {
        // The customer id is taken from the current session at request time. The callback shows
        // the given loading message while the request runs.
        String custId = UserSession.getUserInfo(MainApplication.getAppContext()).getCustId();
        PatrolApi.deleteIssueGroup(new LoadingCallback<Object>(mContext, "正在删除巡检事项组") {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("删除成功");
                // The refresh runs only in onSuccess, so a failed request leaves the list
                // unchanged and any error handling falls to LoadingCallback.
                PatrolIssueGroupDeleteAdapter.this.onRefresh();
            }
        }, custId, groupId);
    }

}
