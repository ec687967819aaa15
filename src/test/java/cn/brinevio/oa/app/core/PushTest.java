package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ListView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.push.MessageWigetActivity;
import cn.brinevio.oa.app.widget.TableMsgWidget;

import com.baidu.android.pushservice.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Push bind and tag sync from the main screen, alert by the tone setting, dispatch. */
public class PushTest extends ServerTestCase {

    /**
     * Robolectric does not register manifest receivers here; registers the ones the manifest
     * declares for the push actions, as the system would.
     */
    @Before
    public void registerManifestReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{PushMessageReceiver.ACTION_MESSAGE, PushMessageReceiver.ACTION_RECEIVE,
                PushMessageReceiver.ACTION_NOTIFICATION}) {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
                app.registerReceiver(receiver, new IntentFilter(action));
            }
        }
    }

    private static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message_string", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenBindsPushAndAlignsTheTagsWithTheSession() throws Exception {
        StartTest.logIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<String>(Arrays.asList("cust_8", "user_1001"))).commit();
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> tags = app.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE)
                .getStringSet("tags", null);
        assertEquals(new HashSet<String>(Arrays.asList("cust_7", "user_1001")), tags);
        assertTrue(app.getSharedPreferences("push_settings", Context.MODE_PRIVATE).getBoolean("bind_flag", false));
    }

    @Test
    public void messageWithAPayloadIsQueuedAndListedWhenTheReminderIsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push("{\"type\":\"MESSAGE\",\"title\":\"新任务\",\"payload\":{\"id\":9,\"type\":\"task\","
                + "\"title\":\"周报\",\"content\":\"请周五前提交周报\",\"createTime\":\"2017-01-06 09:00:00\"}}");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TableMsgWidget.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(TableMsgWidget.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("1条新消息", shadowOf(reminder).getContentTitle().toString());

        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        MessageWigetActivity list = Robolectric.buildActivity(MessageWigetActivity.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("周报\n请周五前提交周报", rows.getAdapter().getItem(0));
        // opening the list stops the reminder
        assertEquals(TableMsgWidget.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void vibrationSettingVibratesAndAPlainMessageBecomesANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getSystemSettings(app).edit().putInt("AlertTone", 5).commit();
        push("{\"type\":\"NOTICE\",\"title\":\"年会通知\",\"description\":\"周五下午三点\"}");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{100, 10, 10, 100}, shadowOf(vibrator).getPattern());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("年会通知", shadowOf(n).getContentTitle().toString());
        assertEquals("周五下午三点", shadowOf(n).getContentText().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
