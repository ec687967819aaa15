package cn.brinevio.oa.app.patrol.action;

import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.api.PatrolApi;

/**
 * 企业的巡检事项，分页
 */
public class PatrolIssueItemAction extends PagedAction<PatrolIssuesInfo> {

    @Override
    void request(ResponseCallback<ListSlice<PatrolIssuesInfo>> callback, String custId, int from, int max) {
        PatrolApi.getIssuesByCondition(callback, custId, null, from, max);
    }
}
