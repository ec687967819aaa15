package cn.brinevio.oa.app.patrol.action;

import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.patrol.api.PatrolApi;

/**
 * 企业的巡检事项组，分页
 */
public class PatrolIssueGroupAction extends PagedAction<PatrolIssuesGroupInfo> {

    @Override
    void request(ResponseCallback<ListSlice<PatrolIssuesGroupInfo>> callback, String custId, int from, int max) {
        PatrolApi.getIssuesGroupByCondition(callback, custId, null, from, max);
    }
}
