package cn.brinevio.oa.app.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.push.MessageWigetActivity;
import cn.brinevio.oa.app.push.PushMessageData;
import cn.brinevio.oa.app.push.PushQueue;
import cn.brinevio.oa.app.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 新推送消息的提醒：一条"N条新消息"的通知，点开后在MessageWigetActivity里列出这些消息。
 * MessageWigetActivity打开时停止本服务，通知随之消失
 */
public class TableMsgWidget extends Service {

    public static final String EXTRA_MESSAGES = "PUSH_MSG_TAG";
    private static final int NOTIFICATION_ID = 0x5002;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<PushMessageData> messages = intent == null ? null
                : intent.<PushMessageData>getParcelableArrayListExtra(EXTRA_MESSAGES);
        if (messages == null || messages.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Intent open = new Intent(this, MessageWigetActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        open.putParcelableArrayListExtra(EXTRA_MESSAGES, messages);
        PendingIntent pending = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_v)
                .setContentTitle(messages.size() + "条新消息")
                .setContentText(messages.get(messages.size() - 1).getSummary())
                .setContentIntent(pending)
                .build();
        DisplayUtils.getNotificationManager(this).notify(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DisplayUtils.getNotificationManager(this).cancel(NOTIFICATION_ID);
        PushQueue.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
