package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TimePicker;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.patrol.util.PatrolUtils;
import cn.brinevio.oa.app.signin.SignRemindActivity;
import cn.brinevio.oa.app.signin.SigninActivity;
import cn.brinevio.oa.app.signin.receiver.SignRemindReceiver;
import cn.brinevio.oa.app.signin.service.SignRemindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Reminder settings and the daily alarm, receiver, service and notification. */
@RunWith(RobolectricTestRunner.class)
public class SignRemindTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void eightOClockIsScheduledDailyAndTheAlarmPostsTheNotification() {
        SignRemindActivity activity = Robolectric.setupActivity(SignRemindActivity.class);
        activity.findViewById(R.id.rl_eight).performClick();
        activity.getRightButton().performClick();
        assertEquals(2, PatrolUtils.getSignRemindType());
        assertEquals("08:00", PatrolUtils.getSignRemindTime());
        assertTrue(activity.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 60 * 60 * 1000L);

        // the alarm's broadcast goes to the manifest's receiver, which starts the service
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0);
        assertEquals(SignRemindReceiver.class.getName(), receiver.activityInfo.name);
        new SignRemindReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SignRemindService.class.getName(), service.getComponent().getClassName());
        SignRemindService remind = Robolectric.buildService(SignRemindService.class, service).create().startCommand(0, 1).get();
        assertTrue(shadowOf(remind).isStoppedBySelf());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("您今天有考勤任务", n.tickerText);
        assertEquals(SigninActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void customTimeIsKeptAndNoReminderCancelsAfterTheBackQuestion() {
        SignRemindActivity activity = Robolectric.setupActivity(SignRemindActivity.class);
        activity.findViewById(R.id.rl_user_definded).performClick();
        TimePicker picker = (TimePicker) activity.findViewById(R.id.tp_user_definded);
        picker.setCurrentHour(18);
        picker.setCurrentMinute(30);
        activity.getRightButton().performClick();
        assertEquals(4, PatrolUtils.getSignRemindType());
        assertEquals("18:30", PatrolUtils.getSignRemindTime());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // back with a change asks first; saving "no reminder" removes the alarm
        activity = Robolectric.setupActivity(SignRemindActivity.class);
        activity.findViewById(R.id.rl_no_remind).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.getLeftbutton().performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否保存修改", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PatrolUtils.getSignRemindType());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
