package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.footprint.activity.FootprintPOIActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintSettingActivity;
import cn.brinevio.oa.app.signin.SigninActivity;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Footprint rules (prefs and the server's rule), the POI picker, the rules on the sign-in screen. */
public class FootprintRulesTest extends ServerTestCase {

    private JsonObject rule() {
        return server.db.getAsJsonObject("legworkRules").getAsJsonObject("7");
    }

    @Test
    public void rulesAreSavedLocallyAndToTheServerAndTheRangeComesBack() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        FootprintSettingActivity settings = Robolectric.setupActivity(FootprintSettingActivity.class);
        assertEquals("500米 ", ((TextView) settings.findViewById(R.id.tv_range)).getText().toString());
        ((CheckBox) settings.findViewById(R.id.cb_from_picture)).setChecked(false);
        settings.findViewById(R.id.tv_range).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("1000米 ", ((TextView) settings.findViewById(R.id.tv_range)).getText().toString());
        settings.getRightButton().performClick();
        waitFor(settings::isFinishing);
        assertEquals("同步设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, rule().get("isUsePhotoPicture").getAsInt());
        assertEquals(1, rule().get("isTrim").getAsInt());
        assertEquals(1000, rule().get("trimScope").getAsInt());
        assertFalse(AppPreferences.getSystemSettings(settings).getBoolean("IsCanBeFromPictrue", true));

        // the saved range is shown again, so leaving untouched asks nothing
        settings = Robolectric.setupActivity(FootprintSettingActivity.class);
        assertEquals("1000米 ", ((TextView) settings.findViewById(R.id.tv_range)).getText().toString());
        settings.getLeftbutton().performClick();
        assertTrue(settings.isFinishing());

        settings = Robolectric.setupActivity(FootprintSettingActivity.class);
        ((CheckBox) settings.findViewById(R.id.cb_modify_location)).setChecked(false);
        settings.getLeftbutton().performClick();
        assertFalse(settings.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals(1, rule().get("isTrim").getAsInt());
    }

    @Test
    public void thePickerListsNearbyPlacesLoadsMoreAndReturnsTheChosenOne() throws Exception {
        LocationClient.setDeviceLocation(39.9087, 116.3975);
        final FootprintPOIActivity picker = Robolectric.setupActivity(FootprintPOIActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) picker.findViewById(R.id.poiResultListView);
        // header, the current place, ten places, footer
        waitFor(() -> list.getCount() == 13);
        PoiInfo current = (PoiInfo) list.getItemAtPosition(1);
        assertEquals("当前位置", current.name);
        assertTrue(current.address, current.address.startsWith("北京市东城区东长安街"));
        assertEquals(39.9087 + 0.006, current.location.latitude, 0.001);

        list.getFooterView().getFooterContainer().performClick();
        waitFor(() -> list.getCount() >= 23);

        shadowOf(list).performItemClick(3);
        PoiInfo chosen = (PoiInfo) list.getItemAtPosition(3);
        picker.getRightButton().performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(chosen.name, result.getStringExtra("poi_name"));
        assertEquals(chosen.location.latitude + "," + chosen.location.longitude, result.getStringExtra("latlng"));
    }

    @Test
    public void theSignInScreenFollowsTheServerRuleForAdjustingThePlace() throws Exception {
        rule().addProperty("trimScope", 100);
        LocationClient.setDeviceLocation(39.9087, 116.3975);
        AttendanceSession.logIn("13800000001", "123456");
        ActivityController<SigninActivity> controller = Robolectric.buildActivity(SigninActivity.class).setup();
        final SigninActivity signin = controller.get();
        final TextView place = (TextView) signin.findViewById(R.id.tv_sign_place);
        waitFor(() -> place.getText().toString().startsWith("北京市"));
        waitFor(() -> AppPreferences.getSystemSettings(signin).getInt("ModifyLocationRange", 500) == 100);

        place.performClick();
        Intent pick = shadowOf(signin).getNextStartedActivityForResult().intent;
        assertEquals(FootprintPOIActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(signin).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("poi_name", "远处")
                .putExtra("poi_address", "北京市朝阳区").putExtra("latlng", "39.92,116.46"));
        assertEquals("只能在定位点100米内调整签到地点", ShadowToast.getTextOfLatestToast());
        shadowOf(signin).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("poi_name", "门口书店")
                .putExtra("poi_address", "北京市东城区东长安街9号").putExtra("latlng", "39.9150,116.4042"));
        assertEquals("门口书店\n北京市东城区东长安街9号", place.getText().toString());

        // a company that lets nobody move the place: tapping does nothing
        rule().addProperty("isTrim", -1);
        final SigninActivity again = Robolectric.setupActivity(SigninActivity.class);
        waitFor(() -> !AppPreferences.getSystemSettings(again).getBoolean("IsAllowedModifyLocation", true));
        final TextView againPlace = (TextView) again.findViewById(R.id.tv_sign_place);
        waitFor(() -> againPlace.getText().toString().startsWith("北京市"));
        while (shadowOf(again).getNextStartedActivity() != null) {
            // what the login started
        }
        againPlace.performClick();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
