package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.signin.SigninActivity;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The attendance sign-in screen. */
public class SigninTest extends ServerTestCase {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        // every day is a work day, so the test does not depend on the weekday it runs on
        server.db.getAsJsonObject("signModes").getAsJsonObject("7")
                .add("workDays", JsonParser.parseString("[1,2,3,4,5,6,7]"));
        LocationClient.setDeviceLocation(39.9834, 116.3164);
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        MediaStoreScanner.install();
    }

    private List<JsonObject> signIns(long userId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : server.db.getAsJsonArray("legworkIns")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private void shake() throws Exception {
        for (int i = 0; i < 3; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 9.8f}).build());
            Thread.sleep(30);
        }
    }

    @Test
    public void shakingSignsInAtTheLocatedPlaceAndListsTheCard() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        final SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        final TextView times = (TextView) activity.findViewById(R.id.tv_sign_times);
        final TextView place = (TextView) activity.findViewById(R.id.tv_sign_place);
        waitFor(() -> times.getText().toString().contains("上班09:00，下班18:00"));
        waitFor(() -> place.getText().toString().startsWith("北京市海淀区中关村大街"));
        assertEquals("今天没有签到", 0, signIns(1001).size() - 1);

        shake();
        waitFor(() -> signIns(1001).size() == 2);
        JsonObject in = signIns(1001).get(1);
        String[] pos = in.get("positionData").getAsString().split(",");
        // stored in the map's bd09 coordinates, about 600 m from the gcj02 fix
        assertEquals(39.9834 + 0.006, Double.parseDouble(pos[0]), 0.001);
        assertEquals(116.3164 + 0.0065, Double.parseDouble(pos[1]), 0.001);
        assertEquals(place.getText().toString(), in.get("positionDescription").getAsString());

        final LinearLayout records = (LinearLayout) activity.findViewById(R.id.ll_sign_records);
        waitFor(() -> records.getChildCount() == 1);
        assertTrue(((TextView) records.getChildAt(0)).getText().toString().contains("上班签到"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoIsUploadedFirstAndGoesWithTheSignIn() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        final TextView place = (TextView) activity.findViewById(R.id.tv_sign_place);
        waitFor(() -> !place.getText().toString().startsWith("正在定位"));

        activity.findViewById(R.id.imageView1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        activity.findViewById(R.id.btn_sign).performClick();
        waitFor(() -> signIns(1001).size() == 2);
        String picture = signIns(1001).get(1).get("picture1").getAsString();
        assertTrue(picture, picture.startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void aUserWithoutPermissionCannotSignAndNoFixMeansNoSignIn() throws Exception {
        // the second enterprise of the same phone has no sign-in permission
        server.db.getAsJsonObject("signModes").getAsJsonObject("7").addProperty("hasPermission", false);
        AttendanceSession.logIn("13800000001", "123456");
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        final TextView times = (TextView) activity.findViewById(R.id.tv_sign_times);
        waitFor(() -> times.getText().length() > 0);
        activity.findViewById(R.id.btn_sign).performClick();
        assertEquals("您没有签到权限", ShadowToast.getTextOfLatestToast());

        server.db.getAsJsonObject("signModes").getAsJsonObject("7").addProperty("hasPermission", true);
        LocationClient.clearDeviceLocation();
        activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        final TextView place = (TextView) activity.findViewById(R.id.tv_sign_place);
        waitFor(() -> place.getText().toString().equals("定位失败，点击重新定位"));
        ((Button) activity.findViewById(R.id.btn_sign)).performClick();
        assertEquals("还没有定位到您的位置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, signIns(1001).size());
    }

    @Test
    public void loggedOutOpensTheLaunchScreen() {
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
