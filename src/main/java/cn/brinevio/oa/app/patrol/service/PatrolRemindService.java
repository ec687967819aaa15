package cn.brinevio.oa.app.patrol.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.patrol.activitys.PatrolActivity;
import cn.brinevio.oa.app.utils.DisplayUtils;

/**
 * 巡检提醒：按巡检提醒设置（IsOpenPatrolRemind开启，TypePatrolRemind为0客户端或2客户端和短信）
 * 发一条通知，点开进入巡检；只选短信提醒时客户端不提醒
 */
public class PatrolRemindService extends Service {

    /** 每次提醒替换上一条，不叠加 */
    static final int NOTIFICATION_ID = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = AppPreferences.getSystemSettings(this);
        int type = preferences.getInt("TypePatrolRemind", 0);
        if (preferences.getBoolean("IsOpenPatrolRemind", true) && type != 1) {
            NotificationManager notificationManager = DisplayUtils.getNotificationManager(this);
            notificationManager.notify(NOTIFICATION_ID, buildNotification());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        Intent intent = new Intent(this, PatrolActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification)
                .setTicker("您今天有巡检任务")
                .setContentTitle("巡检提醒")
                .setContentText("您有未完成的巡检工作 点我来看看吧")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
    }
}
