package cn.brinevio.oa.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.MessageInfo;
import cn.brinevio.oa.app.beans.PatrolItemCheckInfo;
import cn.brinevio.oa.app.beans.PushMessage;
import cn.brinevio.oa.app.utils.DisplayUtils;
import cn.brinevio.oa.app.utils.JsonHelper;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 推送消息的分发：带payload的消息按类型找到处理者，把payload解析成它的数据类型；
 * 不带payload的消息显示为一条系统通知，点击打开应用
 */
public class PushDispatcher {

    /**
     * 一种推送类型的处理者：给出payload要解析成的类型
     */
    public interface PushHandler {
        Type getHandleType();
    }

    /**
     * 新消息的广播，消息列表收到后刷新
     */
    public static final String ACTION_NEW_MESSAGE = "cn.brinevio.oa.app.ACTION_NEW_MESSAGE";

    private static final int NOTIFICATION_ID = 0x5001;

    private static final Map<String, PushHandler> HANDLERS = new LinkedHashMap<String, PushHandler>();

    static {
        register(new MessageInfo());
        register(new PatrolItemCheckInfo());
    }

    private static <T extends PushMessageData & PushHandler> void register(T handler) {
        HANDLERS.put(handler.getMessageType(), handler);
    }

    /**
     * 按消息类型把payload解析成处理者的数据；没有处理者时为null
     */
    static PushMessageData parse(PushMessage message) {
        PushHandler handler = HANDLERS.get(message.getType());
        if (handler == null || message.payload() == null) {
            return null;
        }
        return (PushMessageData) JsonHelper.CONVERTER.convertToObject(message.payload().toString(),
                handler.getHandleType());
    }

    public static void dispatch(PushMessage message) {
        Context context = MainApplication.getContext();
        Intent open = new Intent(context, LaunchActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_v)
                .setContentTitle(message.getTitle())
                .setContentText(message.getDescription())
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = DisplayUtils.getNotificationManager(context);
        manager.notify(NOTIFICATION_ID, notification);
        context.sendBroadcast(new Intent(ACTION_NEW_MESSAGE).setPackage(context.getPackageName()));
    }
}
