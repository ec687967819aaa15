package cn.brinevio.oa.app.patrol.api;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.DeptPatrolSummaryInfo;
import cn.brinevio.oa.app.beans.InspectInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PatrolAttendanceInfo;
import cn.brinevio.oa.app.beans.PatrolAttendanceIssues;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.beans.PatrolPointAttendanceInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.RouteUser;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.checkin.interfaces.ICheckInType;
import cn.brinevio.oa.app.patrol.bean.PatrolPerson;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * 巡检的服务器接口，路径都在"custinspect/{custId}"下：打卡和事项结果（inspectins）、事项（items）、
 * 事项组（itemgroups）、巡检员（inspectors）、部门汇总（summary）和个人的巡检记录（users/{userId}/records）。
 * 每个方法发出一个请求，返回可取消的句柄，应答（Response）交给listener
 */
public final class PatrolApi {

    private PatrolApi() {
    }

    private static String currentCustId() {
        UserInfo userInfo = UserSession.getUserInfo(MainApplication.getAppContext());
        return userInfo == null ? "0" : userInfo.getCustId();
    }

    private static HttpRequest2.ApiRequestBuilder request(String custId, String path, Type type, Listener listener) {
        return new HttpRequest2.ApiRequestBuilder().url(String.format("custinspect/%s/%s", custId, path))
                                                   .responseType(type)
                                                   .listener(listener);
    }

    private static Type objectType() {
        return new TypeToken<Response<Object>>() {
        }.getType();
    }

    private static Type issueType() {
        return new TypeToken<Response<PatrolIssuesInfo>>() {
        }.getType();
    }

    private static Type issueListType() {
        return new TypeToken<Response<List<PatrolIssuesInfo>>>() {
        }.getType();
    }

    private static Type issueSliceType() {
        return new TypeToken<Response<ListSlice<PatrolIssuesInfo>>>() {
        }.getType();
    }

    private static Type groupType() {
        return new TypeToken<Response<PatrolIssuesGroupInfo>>() {
        }.getType();
    }

    /**
     * 在巡检点打卡（后台打卡服务填好位置、用户和SIM卡号后调用）
     */
    public static Cancelable submit(Listener<Response<ICheckInType>> listener, InspectInfo inspectInfo) {
        Type type = new TypeToken<Response<InspectInfo>>() {
        }.getType();
        return request(currentCustId(), "inspectins", type, listener).body(inspectInfo).build().post();
    }

    /**
     * 提交一次打卡在巡检点上的各事项结果和现场情况
     */
    public static Cancelable submitAttendanceIssues(Listener<Response<InspectInfo>> listener,
            PatrolAttendanceIssues attendanceIssues) {
        Type type = new TypeToken<Response<InspectInfo>>() {
        }.getType();
        String path = String.format("inspectins/%s/items", attendanceIssues.getInspectInId());
        return request(currentCustId(), path, type, listener).body(attendanceIssues).build().post();
    }

    public static Cancelable createIssue(Listener<Response<PatrolIssuesInfo>> listener, String custId,
            PatrolIssuesInfo issuesInfo) {
        return request(custId, "items", issueType(), listener).body(issuesInfo).build().post();
    }

    public static Cancelable updateIssue(Listener<Response<PatrolIssuesInfo>> listener, String custId,
            PatrolIssuesInfo issuesInfo) {
        return request(custId, "items/" + issuesInfo.getId(), issueType(), listener).body(issuesInfo).build().put();
    }

    public static Cancelable deleteIssue(Listener<Response<Object>> listener, String custId, String issueId) {
        return request(custId, "items/" + issueId, objectType(), listener).build().delete();
    }

    /**
     * 企业的全部事项
     */
    public static Cancelable getIssues(Listener<Response<List<PatrolIssuesInfo>>> listener, String custId) {
        return request(custId, "items", issueListType(), listener).build().get();
    }

    /**
     * 名称含condition的事项（condition为空时是全部）
     */
    public static Cancelable getIssuesByCondition(Listener<Response<ListSlice<PatrolIssuesInfo>>> listener,
            String custId, String condition) {
        return searchIssues(listener, custId, condition).build().get();
    }

    /**
     * 同上，分页：从第from条起至多max条
     */
    public static Cancelable getIssuesByCondition(Listener<Response<ListSlice<PatrolIssuesInfo>>> listener,
            String custId, String condition, int from, int max) {
        return searchIssues(listener, custId, condition).setPage(from, max).build().get();
    }

    private static HttpRequest2.ApiRequestBuilder searchIssues(Listener listener, String custId, String condition) {
        HttpRequest2.ApiRequestBuilder builder = request(custId, "items/search", issueSliceType(), listener);
        if (condition != null) {
            builder.param("condition", condition);
        }
        return builder;
    }

    public static Cancelable createIssuesGroup(Listener<Response<PatrolIssuesGroupInfo>> listener, String custId,
            PatrolIssuesGroupInfo groupInfo) {
        return request(custId, "itemgroups", groupType(), listener).body(groupInfo).build().post();
    }

    public static Cancelable updateIssuesGroup(Listener<Response<PatrolIssuesGroupInfo>> listener, String custId,
            PatrolIssuesGroupInfo groupInfo) {
        return request(custId, "itemgroups/" + groupInfo.getId(), groupType(), listener).body(groupInfo).build()
                .put();
    }

    public static Cancelable deleteIssueGroup(Listener<Response<Object>> listener, String custId, String groupId) {
        return request(custId, "itemgroups/" + groupId, objectType(), listener).build().delete();
    }

    /**
     * 企业的全部事项组，各带组内的事项
     */
    public static Cancelable getAllGroups(Listener<Response<List<PatrolIssuesGroupInfo>>> listener, String custId) {
        Type type = new TypeToken<Response<List<PatrolIssuesGroupInfo>>>() {
        }.getType();
        return request(custId, "itemgroups", type, listener).build().get();
    }

    /**
     * 名称含condition的事项组（condition为空时是全部）
     */
    public static Cancelable getIssuesGroupByCondition(
            Listener<Response<ListSlice<PatrolIssuesGroupInfo>>> listener, String custId, String condition) {
        return searchGroups(listener, custId, condition).build().get();
    }

    /**
     * 同上，分页：从第from条起至多max条
     */
    public static Cancelable getIssuesGroupByCondition(
            Listener<Response<ListSlice<PatrolIssuesGroupInfo>>> listener, String custId, String condition,
            int from, int max) {
        return searchGroups(listener, custId, condition).setPage(from, max).build().get();
    }

    private static HttpRequest2.ApiRequestBuilder searchGroups(Listener listener, String custId, String condition) {
        Type type = new TypeToken<Response<ListSlice<PatrolIssuesGroupInfo>>>() {
        }.getType();
        HttpRequest2.ApiRequestBuilder builder = request(custId, "itemgroups/search", type, listener);
        if (condition != null) {
            builder.param("condition", condition);
        }
        return builder;
    }

    /**
     * 没有绑定到这个事项组的事项
     */
    public static Cancelable getUnboundIssues(Listener<Response<ListSlice<PatrolIssuesInfo>>> listener,
            String custId, String groupId) {
        return request(custId, String.format("itemgroups/%s/items/unbound", groupId), issueSliceType(), listener)
                .build().get();
    }

    /**
     * 事项组内按顺序绑定的事项
     */
    public static Cancelable getGroupIssues(Listener<Response<List<PatrolIssuesInfo>>> listener, String custId,
            String groupId) {
        return request(custId, String.format("itemgroups/%s/items", groupId), issueListType(), listener).build()
                .get();
    }

    /**
     * 把事项组的事项换成issues（按各自的orderId排序）
     */
    public static Cancelable bindGroupIssues(Listener<Response<PatrolIssuesGroupInfo>> listener, String custId,
            String groupId, List<PatrolIssuesInfo> issues) {
        return request(custId, String.format("itemgroups/%s/items", groupId), groupType(), listener).body(issues)
                .build().put();
    }

    public static Cancelable loadPatrolPersons(Listener<Response<ListSlice<RouteUser>>> listener, String custId) {
        Type type = new TypeToken<Response<ListSlice<RouteUser>>>() {
        }.getType();
        return request(custId, "inspectors", type, listener).build().get();
    }

    /**
     * 把企业的巡检员换成persons
     */
    public static Cancelable submitPatrolPersons(Listener<Response<Object>> listener, String custId,
            List<PatrolPerson> persons) {
        return request(custId, "inspectors", objectType(), listener).body(persons).build().put();
    }

    /**
     * 各部门（含下级部门）巡检员在start到end这几天的巡检汇总
     */
    public static Cancelable getDeptPatrolSummary(Listener<Response<List<DeptPatrolSummaryInfo>>> listener,
            Date start, Date end) {
        Type type = new TypeToken<Response<List<DeptPatrolSummaryInfo>>>() {
        }.getType();
        return request(currentCustId(), "summary", type, listener).dateRange(start, end).build().get();
    }

    /**
     * 一个巡检员在start到end这几天的巡检考勤
     */
    public static Cancelable getPatrolRecords(Listener<Response<List<PatrolAttendanceInfo>>> listener,
            long userId, Date start, Date end) {
        Type type = new TypeToken<Response<List<PatrolAttendanceInfo>>>() {
        }.getType();
        return request(currentCustId(), String.format("users/%s/records", userId), type, listener)
                .dateRange(start, end).build().get();
    }

    /**
     * 一次巡检考勤（路线、班次日期、轮次）里各巡检点的打卡结果
     */
    public static Cancelable getRecordPoints(Listener<Response<List<PatrolPointAttendanceInfo>>> listener,
            long userId, long lineId, String dutyDate, int round) {
        Type type = new TypeToken<Response<List<PatrolPointAttendanceInfo>>>() {
        }.getType();
        return request(currentCustId(), String.format("users/%s/records/%s/points", userId, lineId), type, listener)
                .param("dutyDate", dutyDate).param("round", round).build().get();
    }
}
