package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MeetingInfo;
import cn.brinevio.oa.app.beans.MeetingSignInInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.meeting.api.MeetingApi;

import com.google.gson.JsonObject;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import org.junit.Test;

/**
 * The meeting API calls that no screen of the tree makes.
 */
public class MeetingApiTest extends ServerTestCase {

    static class Answer<T> implements Listener<Response<T>> {
        Response<T> response;
        InvocationError error;

        @Override
        public void onResponse(Response<T> r) {
            response = r;
        }

        @Override
        public void onErrorResponse(InvocationError e) {
            error = e;
        }

        Response<T> await() throws Exception {
            waitFor(() -> response != null || error != null);
            if (error != null) {
                throw new AssertionError("request failed: " + error.getErrorType());
            }
            return response;
        }
    }

    @Test
    public void meetingsAreListedCreatedChangedAndDeleted() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Answer<ListSlice<MeetingInfo>> created = new Answer<ListSlice<MeetingInfo>>();
        MeetingApi.listCreatedMeetings(created, null, 0, 10);
        assertEquals(301, created.await().getPayload().getContent().get(0).getId());
        Answer<ListSlice<MeetingInfo>> attended = new Answer<ListSlice<MeetingInfo>>();
        MeetingApi.listAttendedMeetings(attended, "周", 0, 10);
        assertEquals(1, attended.await().getPayload().getContent().size());

        Answer<MeetingInfo> barcode = new Answer<MeetingInfo>();
        MeetingApi.getMeetingBarcode(barcode, 301);
        assertEquals(0, barcode.await().getCode());
        Answer<ListSlice<MeetingSignInInfo>> signIns = new Answer<ListSlice<MeetingSignInInfo>>();
        MeetingApi.listMeetingSignIns(signIns, null, 0, 10, 301);
        assertEquals(1, signIns.await().getPayload().getContent().size());   // 李四 has signed in
        Answer<String> mail = new Answer<String>();
        MeetingApi.sendSignInMail(mail, "not-an-address", 301);
        assertEquals("邮箱地址不正确", mail.await().getDescription());

        JsonObject body = new JsonObject();
        body.addProperty("name", "项目评审");
        Answer<MeetingInfo> made = new Answer<MeetingInfo>();
        MeetingApi.createMeeting(made, new com.google.gson.Gson().fromJson(body, MeetingInfo.class));
        assertEquals("会议名称不能为空", made.await().getDescription());   // a meeting without a name is refused

        Answer<Object> deleted = new Answer<Object>();
        MeetingApi.deleteMeeting(deleted, 301);
        assertEquals(0, deleted.await().getCode());
        assertEquals(1, server.db.getAsJsonArray("meetings").size());
        Answer<Object> notMine = new Answer<Object>();
        MeetingApi.deleteMeeting(notMine, 302);
        assertEquals(403, notMine.await().getCode());
        assertNotNull(server.db.getAsJsonArray("meetings").get(0));
    }
}
