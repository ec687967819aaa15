package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.meeting.MeetingSigninCheckActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in check after a meeting's QR code is scanned.
 */
public class MeetingSigninTest extends ServerTestCase {

    private static MeetingSigninCheckActivity scan(String meetingId, String token) {
        MeetingSigninCheckActivity.launch(RuntimeEnvironment.getApplication(), meetingId, token);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MeetingSigninCheckActivity.class, intent).setup().get();
    }

    private static String text(MeetingSigninCheckActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anAttendeeSignsInAndSeesTheFieldsTheMeetingShows() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        MeetingSigninCheckActivity check = scan("301", "tok301");
        waitFor(() -> "签到成功".equals(text(check, R.id.tv_check_in_status)));
        assertEquals("张三", text(check, R.id.tv_name));
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.ll_meeting_name).getVisibility());
        assertTrue(text(check, R.id.tv_sign_time).startsWith("本次签到时间: 20"));
        assertEquals(1, server.db.getAsJsonArray("meetings").get(0).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject().get("signTimes").getAsInt());
        check.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(check.isFinishing());
    }

    @Test
    public void theLastSignInTimeIsShownForARepeatedSignIn() throws Exception {
        JsonArray items = server.db.getAsJsonArray("meetings").get(0).getAsJsonObject().getAsJsonArray("items");
        items.add(7);
        ContactsSession.logIn("13800000002", "654321");
        MeetingSigninCheckActivity check = scan("301", "tok301");
        waitFor(() -> "签到成功".equals(text(check, R.id.tv_check_in_status)));
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_last_sign_time).getVisibility());
        assertEquals("上次签到时间: 2026-12-13 09:25", text(check, R.id.tv_last_sign_time));
    }

    @Test
    public void aStaleCodeOrAStrangerIsTurnedAway() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        MeetingSigninCheckActivity stale = scan("301", "old-token");
        waitFor(() -> "二维码已失效".equals(text(stale, R.id.tv_check_in_status)));
        MeetingSigninCheckActivity stranger = scan("302", "tok302");
        waitFor(() -> "您不是本次会议的参会人员".equals(text(stranger, R.id.tv_check_in_status)));
        JsonObject meeting = server.db.getAsJsonArray("meetings").get(1).getAsJsonObject();
        assertEquals(0, meeting.getAsJsonArray("users").get(0).getAsJsonObject().get("signTimes").getAsInt());
    }
}
