package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.incomealert.IncomeReceiver;
import cn.brinevio.oa.app.utils.IncomeModeSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The incoming-call alert by the chosen display mode. */
public class IncomeAlertTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The caller cards on screen (the windows other than the activities'). */
    private List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> cards = new ArrayList<View>();
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.tv_income_name) != null) {
                cards.add(v);
            }
        }
        return cards;
    }

    /** The phone's call-state broadcast, delivered to the receiver the manifest names for it. */
    private void callState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        assertEquals(IncomeReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        new IncomeReceiver().onReceive(app, intent);
    }

    private static String text(View card, int id) {
        TextView view = (TextView) card.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void aColleaguesCallShowsTheirCardWhileRingingInTheChosenMode() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        IncomeModeSettings.setIncomeMode(1);
        callState(TelephonyManager.EXTRA_STATE_RINGING, "+86 138 0000 0002");
        waitFor(() -> overlays().size() == 1);
        View card = overlays().get(0);
        assertEquals("李四", text(card, R.id.tv_income_name));
        assertEquals("市场部", text(card, R.id.tv_income_department));
        assertEquals(null, text(card, R.id.tv_income_position));
        callState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(0, overlays().size());

        // the detailed mode, a colleague found by the office line
        IncomeModeSettings.setIncomeMode(2);
        callState(TelephonyManager.EXTRA_STATE_RINGING, "020-88886666");
        waitFor(() -> overlays().size() == 1);
        card = overlays().get(0);
        assertEquals("赵六", text(card, R.id.tv_income_name));
        assertEquals("董事", text(card, R.id.tv_income_position));
        assertEquals("示例科技", text(card, R.id.tv_income_company));
        callState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(0, overlays().size());
        assertEquals(4, app.getSharedPreferences("statistics", 0).getInt("0615", 0));
    }

    @Test
    public void offModeAndStrangersShowNothing() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        IncomeModeSettings.setIncomeMode(0);
        callState(TelephonyManager.EXTRA_STATE_RINGING, "13800000002");
        assertEquals(0, app.getSharedPreferences("statistics", 0).getInt("0615", 0));

        IncomeModeSettings.setIncomeMode(1);
        callState(TelephonyManager.EXTRA_STATE_RINGING, "13911112222");
        // a known number rung right after shows, so the directory has been read by then
        callState(TelephonyManager.EXTRA_STATE_IDLE, null);
        callState(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
        waitFor(() -> overlays().size() == 1);
        assertEquals("王五", text(overlays().get(0), R.id.tv_income_name));
        // hanging up before the directory answers leaves nothing on screen
        callState(TelephonyManager.EXTRA_STATE_IDLE, null);
        callState(TelephonyManager.EXTRA_STATE_RINGING, "13800000002");
        callState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Thread.sleep(200);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, overlays().size());
    }
}
