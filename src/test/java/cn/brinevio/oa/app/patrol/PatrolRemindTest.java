package cn.brinevio.oa.app.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.patrol.activitys.PatrolActivity;
import cn.brinevio.oa.app.patrol.receiver.PatrolRemindReceiver;
import cn.brinevio.oa.app.patrol.service.PatrolRemindService;
import cn.brinevio.oa.app.personalcenter.PatrolRemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The reminder broadcast reaches the receiver, whose service notifies as the settings say. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRemindTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void saveSettings(boolean open, int typeButton) {
        PatrolRemindActivity settings = Robolectric.setupActivity(PatrolRemindActivity.class);
        ((CheckBox) settings.findViewById(R.id.cb_is_patrol_remind)).setChecked(open);
        ((RadioGroup) settings.findViewById(R.id.rg_patrol_remind_type)).check(typeButton);
        settings.findViewById(R.id.btn_patrol_remind_sure).performClick();
    }

    /** The reminder broadcast as it arrives: the manifest's receiver, then the service it starts. */
    private void remind() {
        Intent broadcast = new Intent("cn.brinevio.oa.app.patrol.ACTION_PATROL_REMIND").setPackage(app.getPackageName());
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0);
        assertEquals(PatrolRemindReceiver.class.getName(), receiver.activityInfo.name);
        new PatrolRemindReceiver().onReceive(app, broadcast);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PatrolRemindService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PatrolRemindService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void clientReminderPostsANotificationThatOpensThePatrolScreen() {
        saveSettings(true, R.id.rb_both);
        remind();
        Notification n = notifications.getNotification(2);
        assertEquals("您今天有巡检任务", n.tickerText);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PatrolActivity.class.getName(), open.getComponent().getClassName());
        // nobody is logged in here, so the patrol screen sends the user to log in first
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class, open).setup().get();
        assertTrue(patrol.isFinishing());
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(patrol).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortMessageOnlyOrSwitchedOffPostsNothing() {
        saveSettings(true, R.id.rb_short_message);
        remind();
        assertNull(notifications.getNotification(2));
        saveSettings(false, R.id.rb_client);
        remind();
        assertNull(notifications.getNotification(2));
    }
}
