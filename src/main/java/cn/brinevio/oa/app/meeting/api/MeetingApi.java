/*
 * Wraps the meeting REST endpoints as static methods that share no state and need no call order.
 * Each method captures its response envelope type with a Gson TypeToken and hands the module path,
 * that type, the listener and any query parameters or request body to
 * HttpRequest2.ApiRequestBuilder. It then issues the HTTP verb and returns the Cancelable from
 * that call. Results reach the caller through the listener.
 */
package cn.brinevio.oa.app.meeting.api;

import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MeetingInfo;
import cn.brinevio.oa.app.beans.MeetingSignInInfo;
import cn.brinevio.oa.app.beans.MeetingUserInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.meeting.bean.MeetingUserItemInfo;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议
 */
public class MeetingApi {

	
	/**
	 * 用户创建的会议列表
	 * @param filter 过滤字符串 
	 * @param start 起始
	 */
	public static Cancelable listCreatedMeetings(Listener<Response<ListSlice<MeetingInfo>>> listener, String filter, int start, int limit) {
		// The anonymous TypeToken subclass keeps the full nested generic type, which erasure would
		// otherwise drop, so the response can be parsed as Response<ListSlice<MeetingInfo>>.
		Type typeS = new TypeToken<Response<ListSlice<MeetingInfo>>>(){}.getType();
		// GET on "meetings/created", with the filter as a query parameter and start and limit
		// passed to addPageQueries for paging.
		return new HttpRequest2.ApiRequestBuilder().setModule("meetings/created").setResponseType(typeS).setListener(listener).addQueryParameter("filter", filter).addPageQueries(start, limit).build().get();
	}
	
	/**
	 * 用户参与的会议列表
	 * @param filter 过滤字符串 
	 * @param start 起始
	 */
	public static Cancelable listAttendedMeetings(Listener<Response<ListSlice<MeetingInfo>>> listener, String filter, int start, int limit) {
		Type typeS = new TypeToken<Response<ListSlice<MeetingInfo>>>(){}.getType();
		// Same request as listCreatedMeetings except for the "meetings/attended" path.
		return new HttpRequest2.ApiRequestBuilder().setModule("meetings/attended").setResponseType(typeS).setListener(listener).addQueryParameter("filter", filter).addPageQueries(start, limit).build().get();
	}
	
	/**
	 * 删除会议接口
	 * @param meetingId 会议id
	 */
	public static Cancelable deleteMeeting(Listener<Response<Object>> listener, long meetingId) {
		Type typeS = new TypeToken<Response<Object>>(){}.getType();
		// The id is formatted into the path, so 42 becomes "meetings/42". The DELETE carries no
		// body.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s", String.valueOf(meetingId))).setResponseType(typeS).setListener(listener).build().delete();
	}
	
	/**
	 * 参会列表
	 * @param filter 过滤字符串 
	 * @param start 起始
	 * @param meetingId 会议Id
	 */
	public static Cancelable listMeetingSignIns(Listener<Response<ListSlice<MeetingSignInInfo>>> listener, String filter, int start, int limit, long meetingId) {
		Type typeS = new TypeToken<Response<ListSlice<MeetingSignInInfo>>>(){}.getType();
		// Sign-ins are listed under "meetingsign/{id}", for example "meetingsign/7", with the same
		// filter and paging parameters as the meeting lists.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetingsign/%s", String.valueOf(meetingId))).setResponseType(typeS).setListener(listener).addQueryParameter("filter", filter).addPageQueries(start, limit).build().get(); 
	}
	
	/**
	 * 创建会议
	 */
	public static Cancelable createMeeting(Listener<Response<MeetingInfo>> listener, MeetingInfo meeting) {
		Type typeS = new TypeToken<Response<MeetingInfo>>(){}.getType();
		// POSTs the whole meeting as the body to the collection path "meetings".
		return new HttpRequest2.ApiRequestBuilder().setModule("meetings").setRequestBody(meeting).setResponseType(typeS).setListener(listener).build().post();
	}
	
	/**
	 * 会议修改
	 */
	public static Cancelable updateMeeting(Listener<Response<MeetingInfo>> listener, MeetingInfo meeting) {
		Type typeS = new TypeToken<Response<MeetingInfo>>(){}.getType();
		// The path id comes from the meeting itself, so meeting must not be null. An id of 5 gives
		// "meetings/5", and the full meeting is sent as the PUT body.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s", String.valueOf(meeting.getId()))).setRequestBody(meeting).setResponseType(typeS).setListener(listener).build().put();
	}
	
	/**
	 * 获取会议二维码
	 */
	public static Cancelable getMeetingBarcode(Listener<Response<MeetingInfo>> listener, long meetingId) {
		Type typeS = new TypeToken<Response<MeetingInfo>>(){}.getType();
		// Sent as a PUT with no body to "meetings/{id}/barcode". The reply is parsed as
		// Response<MeetingInfo>.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s/barcode", String.valueOf(meetingId))).setResponseType(typeS).setListener(listener).build().put();
	}
	
	/**
	 * 获取参会人列表
	 */
	public static Cancelable listMeetingUsers(Listener<Response<ListSlice<MeetingUserInfo>>> listener,  long meetingId) {
		Type typeS = new TypeToken<Response<ListSlice<MeetingUserInfo>>>(){}.getType();
		// Unlike the other list calls, this one sends no filter or paging parameters.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s/meetingusers", String.valueOf(meetingId))).setResponseType(typeS).setListener(listener).build().get();
	}
	
	/**
	 * 批量为被指派人（会议）添加人员
	 * @param meetingId meetingId
	 * @param meetingUserList MeetingUserInfo(Role,Delegate)
	 */
	public static Cancelable addMeetingUsers(Listener<Response<String>> listener, long meetingId, ArrayList<MeetingUserInfo> meetingUserList) {
		Type typeS = new TypeToken<Response<String>>(){}.getType();
		// Uses the same path as listMeetingUsers. The PUT verb with the list as body distinguishes
		// adding users from reading them.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s/meetingusers", String.valueOf(meetingId))).setRequestBody(meetingUserList).setResponseType(typeS).setListener(listener).build().put();
	}
	
	/**
	 * 给会议id 为 meetingId的会议 发送签到邮件
	 * @param emails email
	 */
	public static Cancelable sendSignInMail(Listener<Response<String>> listener, String emails, long meetingId) {
		Type typeS = new TypeToken<Response<String>>(){}.getType();
		// The whole emails string goes into a single "email" query parameter of a GET request.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetingsign/%s/sendmail", String.valueOf(meetingId))).addQueryParameter("email", emails).setResponseType(typeS).setListener(listener).build().get();
	}
	
	/**
	 * 获取参会人条目列表
	 */
	public static Cancelable listMeetingUserItems(Listener<Response<ListSlice<MeetingUserItemInfo>>> listener,  long meetingId) {
		Type typeS = new TypeToken<Response<ListSlice<MeetingUserItemInfo>>>(){}.getType();
		// Mirrors listMeetingUsers, but on the "meetinguseritems" sub-path.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s/meetinguseritems",  String.valueOf(meetingId))).setResponseType(typeS).setListener(listener).build().get();
	}
	
	/**
	 * 批量为被指派人（会议）添加人员
	 * @param actItemIds actItemIds
	 * @param meetingId meetingId
	 */
	public static Cancelable addMeetingUserItems(Listener<Response<String>> listener, long meetingId, List<Long> actItemIds) {
		Type typeS = new TypeToken<Response<String>>(){}.getType();
		// PUTs the id list as the body to the same path that listMeetingUserItems reads with GET.
		return new HttpRequest2.ApiRequestBuilder().setModule(String.format("meetings/%s/meetinguseritems", String.valueOf(meetingId))).setRequestBody(actItemIds).setResponseType(typeS).setListener(listener).build().put();
	}
}
