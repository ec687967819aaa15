/*
 * Lets the user move patrol issues between an unbound list and a list bound to one issue group,
 * then saves the bound list. The base bind screen drives it through the overridden hooks.
 * setUnSelectedList loads the unbound issues, and its callback chains into loadSelectedIssues.
 * Only after both responses are in are bound issues removed from the unbound list and both
 * adapters refreshed. Search, select-all and checked-item collection work on the two adapters'
 * data. On save, the selected adapter's items are numbered by position and sent with the id of
 * mInfo, and the screen closes on success.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.activity.BaseBindActivity;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.choose.util.PinyinMatcher;
import cn.brinevio.oa.app.patrol.adapter.PatrolSelectedAdapter;
import cn.brinevio.oa.app.patrol.adapter.PatrolUnSelectedAdapter;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定事项&解绑事项
 */
public class PatrolGroupsBindIssuesActivity extends BaseBindActivity<PatrolIssuesInfo, PatrolIssuesGroupInfo>
{

    /**
     * Log tag used when a save finds no group.
     */
    private final String tag = "PatrolGroupsBindIssuesActivity";

    /**
     * Supplies the group passed in by launch, read back from the intent extra on each call.
     */
    @Override
    protected Object getParentInfo()
    {
        return getGroupInfo();
    }

    /**
     * Starts this screen for one group, which travels in the "patrol_issues" extra that
     * getGroupInfo reads. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
     * a non-Activity context such as the application, so the flag is set only in that case.
     */
    public static void launch(Context context, PatrolIssuesGroupInfo groupInfo)
    {
        Intent intent = new Intent(context, PatrolGroupsBindIssuesActivity.class);
        intent.putExtra("patrol_issues", groupInfo);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getSearchHint()
    {
        return new String("搜索巡检事项");
    }

    /**
     * Loads the issues not yet bound, for the current customer and the id of mInfo, and replaces
     * mUnSelectedList with the returned page content; a null response keeps the previous list. The
     * bound issues are requested only from inside this callback, so the removal in
     * loadSelectedIssues sees the freshly loaded unbound list.
     */
    @Override
    public void setUnSelectedList()
    {

        // The customer id is read once here and reused by the chained bound-issues request.
        String custId = UserSession.getUserInfo(MainApplication.getAppContext()).getCustId();

        PatrolApi.getUnboundIssues(new LoadingCallback(this, "正在获取巡检事项")
        {
            @Override
            public void onSuccess(Object object)
            {
                updateUnSelectedList((ListSlice<PatrolIssuesInfo>) object);
            }

            public void updateUnSelectedList(ListSlice<PatrolIssuesInfo> issues)
            {
                if (issues != null)
                {
                    mUnSelectedList = issues.getContent();
                }
                mUnSelectedAdapter.setDataListsAndRefresh(mUnSelectedList);
                loadSelectedIssues(custId);
            }
        }, custId, String.valueOf(mInfo.getId()));
    }

    /**
     * Returns a new list of unbound issues whose name contains the search text literally or
     * matches it through PinyinMatcher. An empty or null search string yields an empty list, not
     * the whole list: "" gives [] even when ten issues are loaded.
     */
    @Override
    protected List findMatchWithString(List mUnSelectedList, String searchString)
    {
        List mSearchList = new ArrayList<PatrolIssuesInfo>();
        if (!TextUtils.isEmpty(searchString))
        {
            for (PatrolIssuesInfo patrolIssuesInfo : (List<PatrolIssuesInfo>) mUnSelectedList)
            {
                if (patrolIssuesInfo.getName().contains(searchString) ||
                        PinyinMatcher.matchesName(patrolIssuesInfo.getName(), searchString))
                {
                    mSearchList.add(patrolIssuesInfo);
                }
            }
        }
        return mSearchList;
    }

    @Override
    protected YjtBaseAdapter<PatrolIssuesInfo> getUnSelectedAdapter()
    {
        return new PatrolUnSelectedAdapter(this);
    }

    @Override
    protected YjtBaseAdapter<PatrolIssuesInfo> getSelectedAdapter()
    {
        return new PatrolSelectedAdapter(this);
    }

    /**
     * Select-all applies only when the adapter is the patrol type built by the matching
     * get…Adapter method; any other adapter is left as is.
     */
    @Override
    public void setAllForUnSelect(boolean b)
    {
        if (mUnSelectedAdapter instanceof PatrolUnSelectedAdapter)
        {
            ((PatrolUnSelectedAdapter) mUnSelectedAdapter).setAllChecked(b);
        }
    }

    @Override
    public void setAllForSelect(boolean b)
    {
        if (mSelectedAdapter instanceof PatrolSelectedAdapter)
        {
            ((PatrolSelectedAdapter) mSelectedAdapter).setAllChecked(b);
        }
    }

    /**
     * Collects the checked unbound issues in adapter order and clears each one's checked flag as
     * it is taken. A second call with no new checks therefore returns an empty list, and null
     * adapter data also gives an empty list.
     */
    @Override
    public List<PatrolIssuesInfo> getUnSelectedChecked()
    {
        List<PatrolIssuesInfo> patrolIssuesInfoList = new ArrayList<PatrolIssuesInfo>();
        if (this.mUnSelectedAdapter.mDatas != null)
        {
            for (PatrolIssuesInfo patrolIssuesInfo : this.mUnSelectedAdapter.mDatas)
            {
                if (patrolIssuesInfo.isChecked())
                {
                    patrolIssuesInfo.setIsChecked(false);
                    patrolIssuesInfoList.add(patrolIssuesInfo);
                }
            }
        }
        return patrolIssuesInfoList;
    }

    /**
     * Works like getUnSelectedChecked, but on the bound side: checked items come back in adapter
     * order with their flags reset.
     */
    @Override
    public List<PatrolIssuesInfo> getSelectedChecked()
    {
        List<PatrolIssuesInfo> patrolIssuesInfoList = new ArrayList<PatrolIssuesInfo>();
        if (this.mSelectedAdapter.mDatas != null)
        {
            for (PatrolIssuesInfo patrolIssuesInfo : this.mSelectedAdapter.mDatas)
            {
                if (patrolIssuesInfo.isChecked())
                {
                    patrolIssuesInfo.setIsChecked(false);
                    patrolIssuesInfoList.add(patrolIssuesInfo);
                }
            }
        }
        return patrolIssuesInfoList;
    }

    /**
     * Reads the group from the intent on each call, giving null if the screen was started without
     * the extra.
     */
    protected PatrolIssuesGroupInfo getGroupInfo()
    {
        return getIntent().getParcelableExtra("patrol_issues");
    }

    @Override
    public void onRightButtonClick()
    {
        super.onRightButtonClick();
        String custId = UserSession.getUserInfo(MainApplication.getAppContext()).getCustId();
        // With no group there is nothing to bind to, so the save stops with a log line and a
        // generic toast.
        if (mInfo == null)
        {
            LogUtils.d(tag, "巡检事项组为空");
            ToastUtils.showToast("未知错误");
            return;
        }

        // The request list is the selected adapter's own data list, so the numbering below also
        // changes the items on screen.
        mRequestList = mSelectedAdapter.mDatas;

        // Order ids are 1-based positions in the current display order, e.g. bound issues A, B, C
        // get orderId 1, 2, 3.
        for (int loop = 0; loop < mRequestList.size(); loop++)
        {
            mRequestList.get(loop).setOrderId(loop + 1);
        }

        // The returned group is not used; on success the screen only confirms and closes.
        PatrolApi.bindGroupIssues(new LoadingCallback(this, "正在修改绑定事项")
        {
            @Override
            public void onSuccess(Object object)
            {
                onGroupBound((PatrolIssuesGroupInfo) object);
            }

            public void onGroupBound(PatrolIssuesGroupInfo groupInfo)
            {
                ToastUtils.showToast("关联成功");
                finish();
            }
        }, custId, mInfo.getId() + "", mRequestList);
    }

    /**
     * 对于该事项组内，已关联的事项的展示
     */
    private void loadSelectedIssues(String custId)
    {
        // Fetches the issues already bound to the group. A null or empty result becomes a new
        // empty list, so the removeAll and adapter refreshes below always get a non-null list.
        PatrolApi.getGroupIssues(new LoadingCallback(this, "正在请求该事项组关联的事项")
        {
            //查询某个组对应的事项
            @Override
            public void onSuccess(Object object)
            {
                applySelectedList((List<PatrolIssuesInfo>) object);
            }

            public void applySelectedList(List<PatrolIssuesInfo> selectedList)
            {
                if (selectedList == null || selectedList.size() == 0)
                {
                    mSelectedList = new ArrayList<PatrolIssuesInfo>();
                }
                else
                {
                    mSelectedList = selectedList;
                }
                // Removes each bound issue from the unbound list by equals, so an issue returned
                // by both requests shows only on the bound side.
                mUnSelectedList.removeAll(mSelectedList);
                mUnSelectedAdapter.setDataListsAndRefresh(mUnSelectedList);
                mSelectedAdapter.setDataListsAndRefresh(mSelectedList);
                setReqeustLists();
            }
        }, custId, String.valueOf(mInfo.getId()));
    }
}
