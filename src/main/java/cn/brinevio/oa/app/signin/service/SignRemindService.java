/*
 * Posts the attendance reminder notification each time the service is started, then stops itself.
 * The service cannot be bound, because onBind returns null. buildNotification prepares a
 * notification that opens SigninActivity when tapped.
 */
package cn.brinevio.oa.app.signin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.signin.SigninActivity;
import cn.brinevio.oa.app.utils.DisplayUtils;

/**
 * 此类功能主要是:
 * 1.创建一个notification对象
 * 2.开启一个服务执行任务
 */
public class SignRemindService extends Service {

    private NotificationManager notificationManager;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        notificationManager = DisplayUtils.getNotificationManager(this);
        Notification notification = buildNotification();
        // Because the id is always 1, each new reminder replaces the previous one and does not
        // stack.
        notificationManager.notify(1, notification);
        // Passing the start id stops the service only if no newer start request has arrived.
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }


    private Notification buildNotification() {
        Notification notification = new Notification();
        Intent intent = new Intent(this, SigninActivity.class);
        // NEW_TASK is needed because the activity is launched from outside any activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = R.drawable.notification;
        notification.tickerText = "您今天有考勤任务";
        notification.when = System.currentTimeMillis();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.setLatestEventInfo(this, "考勤提醒", "您有未完成的考勤工作 点我来看看都有哪些吧", pendingIntent);
        notification.number = 1;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
}
