/*
 * Each broadcast it receives is logged, and SignRemindService is started with an explicit intent,
 * so the reminder itself is shown by that service and not inside onReceive.
 */
package cn.brinevio.oa.app.signin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brinevio.oa.app.signin.service.SignRemindService;
import cn.brinevio.oa.app.utils.LogUtils;

/**
 * <p/>
 * 每天广播一次，启动了一个服务来进行消息提醒
 *
 */
public class SignRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.info("PatrolRemindManager", "进入广播");
        Intent intent1 = new Intent(context, SignRemindService.class);
        context.startService(intent1);
    }
}
