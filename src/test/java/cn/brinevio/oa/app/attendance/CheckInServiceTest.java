package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.checkin.interfaces.ICheckInType;
import cn.brinevio.oa.app.checkin.service.BaseCheckInService;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.teldalio.common.http.Listener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The check-in contract that patrol's background check-in builds on. */
public class CheckInServiceTest extends ServerTestCase {

    /** A check-in record as a subclass would submit one (here as a field sign-in). */
    public static class Visit implements ICheckInType {
        long userId;
        String iccId;
        String positionData;
        String positionDescription;
        String actrualPOI;

        @Override public int getDescColor() { return 0; }
        @Override public String getResultDesc() { return "签到成功 " + positionDescription; }
        @Override public int getResultColor() { return 0; }
        @Override public int getResultCode() { return 0; }
        @Override public String getType() { return "VISIT"; }
        @Override public void setUserId(long userId) { this.userId = userId; }
        @Override public void setIccId(String iccId) { this.iccId = iccId; }
        @Override public void setPositionData(String positionData) { this.positionData = positionData; }
        @Override public void setActrualPOI(String actrualPOI) { this.actrualPOI = actrualPOI; }
        @Override public Date getDate() { return new Date(); }
        @Override public void setPositionDesc(String positionDesc) { this.positionDescription = positionDesc; }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { }
        public static final Creator<Visit> CREATOR = new Creator<Visit>() {
            @Override public Visit createFromParcel(Parcel in) { return new Visit(); }
            @Override public Visit[] newArray(int size) { return new Visit[size]; }
        };
    }

    public static class VisitService extends BaseCheckInService {
        final List<String> shown = new ArrayList<String>();

        @Override
        protected void submit(ICheckInType checkIn, Listener<Response<ICheckInType>> listener) {
            new HttpRequest2.ApiRequestBuilder().url("custlegworkin/legworkin").body(checkIn)
                    .responseType(new TypeToken<Response<Visit>>() { }.getType()).listener(listener).build().post();
        }

        @Override protected void showEmpty() { shown.add("empty"); }
        @Override protected void showLoading(String message) { shown.add(message); }
        @Override protected void showResponse(Response<ICheckInType> response) { shown.add("response " + response.getDescription()); }
        @Override protected void showResult(ICheckInType checkIn) { shown.add(checkIn.getResultDesc()); }
    }

    private VisitService start(Intent intent) {
        return Robolectric.buildService(VisitService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aCheckInIsLocatedFilledSubmittedAndReported() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        LocationClient.setDeviceLocation(39.9834, 116.3164);
        final VisitService service = start(new Intent(RuntimeEnvironment.getApplication(), VisitService.class)
                .putExtra(BaseCheckInService.EXTRA_CHECK_IN, new Visit()));
        waitFor(() -> service.shown.size() == 3);
        assertEquals("正在定位...", service.shown.get(0));
        assertEquals("正在打卡...", service.shown.get(1));
        assertTrue(service.shown.get(2), service.shown.get(2).startsWith("签到成功 北京市海淀区中关村大街"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        JsonObject stored = server.db.getAsJsonArray("legworkIns").get(4).getAsJsonObject();
        assertEquals(1001, stored.get("userId").getAsLong());
        assertEquals("39.9834,116.3164", stored.get("positionData").getAsString());
    }

    @Test
    public void noFixOrNothingToCheckInShowsTheEmptyStateAndARefusalShowsTheAnswer() throws Exception {
        LocationClient.clearDeviceLocation();
        final VisitService noFix = start(new Intent(RuntimeEnvironment.getApplication(), VisitService.class)
                .putExtra(BaseCheckInService.EXTRA_CHECK_IN, new Visit()));
        waitFor(() -> noFix.shown.size() == 2);
        assertEquals("empty", noFix.shown.get(1));
        assertTrue(shadowOf(noFix).isStoppedBySelf());

        VisitService nothing = start(new Intent(RuntimeEnvironment.getApplication(), VisitService.class));
        assertEquals("[empty]", nothing.shown.toString());

        // the server no longer knows the user and refuses
        AttendanceSession.logIn("13800000002", "654321");
        server.db.getAsJsonArray("users").remove(2);
        LocationClient.setDeviceLocation(39.9834, 116.3164);
        final VisitService refused = start(new Intent(RuntimeEnvironment.getApplication(), VisitService.class)
                .putExtra(BaseCheckInService.EXTRA_CHECK_IN, new Visit()));
        waitFor(() -> refused.shown.size() == 3);
        assertEquals("response 用户不存在", refused.shown.get(2));
    }
}
