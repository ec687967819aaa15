package cn.brinevio.oa.app.push;

import android.content.Context;
import android.content.Intent;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.beans.PushMessage;
import cn.brinevio.oa.app.widget.TableMsgWidget;

import java.util.ArrayList;

/**
 * 带payload的推送消息排队：解析出的数据交给TableMsgWidget提醒，点开后在MessageWigetActivity里列出。
 * 提醒被打开（服务停止）时队列清空
 */
public class PushQueue {

    private static final PushQueue INSTANCE = new PushQueue();

    private final ArrayList<PushMessageData> pending = new ArrayList<PushMessageData>();

    public static PushQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void push(PushMessage message) {
        PushMessageData data = PushDispatcher.parse(message);
        if (data == null) {
            // 没有处理者的类型按普通通知分发
            PushDispatcher.dispatch(message);
            return;
        }
        pending.add(data);
        Context context = MainApplication.getContext();
        Intent intent = new Intent(context, TableMsgWidget.class);
        intent.putParcelableArrayListExtra(TableMsgWidget.EXTRA_MESSAGES, new ArrayList<PushMessageData>(pending));
        context.startService(intent);
    }

    public synchronized void clear() {
        pending.clear();
    }
}
