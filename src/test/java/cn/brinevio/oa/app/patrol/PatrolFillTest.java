package cn.brinevio.oa.app.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.beans.InspectInfo;
import cn.brinevio.oa.app.beans.PatrolAttendanceIssues;
import cn.brinevio.oa.app.checkin.service.BaseCheckInService;
import cn.brinevio.oa.app.location.LocationManager2;
import cn.brinevio.oa.app.patrol.activitys.PatrolActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolFillIssuesActivity;
import cn.brinevio.oa.app.patrol.service.PatrolService;
import cn.brinevio.oa.app.patrol.widget.PatrolIssuesFillView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Background check-in at a patrol point, then the point's results with a photo. */
public class PatrolFillTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLocationQueue() throws Exception {
        // the location singleton outlives one test, with any request another test left unanswered
        Field instance = LocationManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the check-in service with the record; gives back the messages of the loading screens
     * it opened, and last the screen of the outcome.
     */
    private List<Intent> checkIn(InspectInfo info) throws Exception {
        Intent start = new Intent(app, PatrolService.class).putExtra(BaseCheckInService.EXTRA_CHECK_IN, info);
        Robolectric.buildService(PatrolService.class, start).create().startCommand(0, 1);
        final List<Intent> loading = new ArrayList<Intent>();
        final List<Intent> outcome = new ArrayList<Intent>();
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                (next.getIntExtra("patrol_mode", 0) == 1 ? loading : outcome).add(next);
            }
            return !outcome.isEmpty();
        });
        loading.addAll(outcome);
        return loading;
    }

    private static InspectInfo atTag(String sn) {
        InspectInfo info = new InspectInfo();
        info.setSn(sn);
        return info;
    }

    private JsonArray inspections() {
        return server.db.getAsJsonArray("patrolInspections");
    }

    @Test
    public void theServiceChecksInAtATagAndThePatrolScreenShowsTheResult() throws Exception {
        StartTest.logIn("13800000001", "123456");
        LocationClient.setDeviceLocation(23.1291, 113.2644);
        List<Intent> shown = checkIn(atTag("04A1B2C3"));

        assertEquals(3, shown.size());
        assertTrue(shown.get(0).getStringExtra("patrol_message").startsWith("正在"));
        Intent result = shown.get(shown.size() - 1);
        assertEquals(PatrolActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("patrol_mode", 0));
        assertEquals("打卡成功：配电房", result.getStringExtra("patrol_message"));
        JsonObject stored = inspections().get(0).getAsJsonObject();
        assertEquals(22, stored.get("pointId").getAsLong());
        assertEquals(1001, stored.get("userId").getAsLong());
        assertEquals("23.1291,113.2644", stored.get("positionData").getAsString());

        PatrolActivity screen = Robolectric.buildActivity(PatrolActivity.class, result).setup().get();
        assertEquals("打卡成功：配电房", ((TextView) screen.findViewById(R.id.patrol_status_text)).getText().toString());
    }

    @Test
    public void outOfRangeUnknownTagAndNoFixEachShowWhatTheServiceGot() throws Exception {
        StartTest.logIn("13800000001", "123456");
        LocationClient.setDeviceLocation(23.2, 113.3);
        InspectInfo hall = new InspectInfo();
        hall.setPointId(21);
        List<Intent> shown = checkIn(hall);
        assertEquals("不在巡检点范围内，打卡无效", shown.get(shown.size() - 1).getStringExtra("patrol_message"));

        shown = checkIn(atTag("FFFF"));
        assertEquals(2, shown.get(shown.size() - 1).getIntExtra("patrol_mode", 0));
        assertEquals("没有找到巡检点", shown.get(shown.size() - 1).getStringExtra("patrol_message"));

        LocationClient.clearDeviceLocation();
        shown = checkIn(atTag("04A1B2C3"));
        assertEquals(3, shown.get(shown.size() - 1).getIntExtra("patrol_mode", 0));
        assertEquals(1, inspections().size());
    }

    @Test
    public void resultsWithAPhotoAreUploadedAndSubmitted() throws Exception {
        StartTest.logIn("13800000001", "123456");
        LocationClient.setDeviceLocation(23.1291, 113.2644);
        checkIn(atTag("04A1B2C3"));
        JsonObject stored = inspections().get(0).getAsJsonObject();
        PatrolAttendanceIssues issues = new Gson().fromJson(stored, PatrolAttendanceIssues.class);
        issues.setInspectInId(stored.get("id").getAsLong());
        issues.setPointName("配电房");

        Intent start = new Intent(app, PatrolFillIssuesActivity.class).putExtra("attendance_key", issues);
        PatrolFillIssuesActivity activity = Robolectric.buildActivity(PatrolFillIssuesActivity.class, start).setup().get();
        LinearLayout root = (LinearLayout) activity.findViewById(R.id.contentRoot);
        // the point name, the item 配电柜温度, then the scene
        assertEquals(3, root.getChildCount());
        PatrolIssuesFillView item = (PatrolIssuesFillView) root.getChildAt(1);
        PatrolIssuesFillView scene = (PatrolIssuesFillView) root.getChildAt(2);

        // an unchecked item stops the submit
        activity.getRightButton().performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您有1项事项未检，请填写完整后提交", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        item.findViewById(R.id.ll_normal_show).performClick();
        item.findViewById(R.id.tv_input).performClick();
        ((EditText) item.findViewById(R.id.et_desprition)).setText("42度");
        item.findViewById(R.id.btn_commit).performClick();

        scene.findViewById(R.id.iv_camera).performClick();
        scene.findViewById(R.id.imageView1).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, gallery.requestCode);
        File photo = new File(app.getCacheDir(), "scene.png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(scene.getPictureView().hasPictures());

        activity.getRightButton().performClick();
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, result.getIntExtra("patrol_mode", 0));
        assertEquals("巡检事项全部正常", result.getStringExtra("patrol_message"));
        JsonObject checked = stored.getAsJsonArray("itemInInfos").get(0).getAsJsonObject();
        assertEquals(1, checked.get("check").getAsInt());
        assertEquals("42度", checked.get("decription").getAsString());
        String picture = stored.getAsJsonObject("scenarioInfo").get("picture1").getAsString();
        assertTrue(picture, picture.startsWith(server.baseUrl() + "files/"));
    }
}
