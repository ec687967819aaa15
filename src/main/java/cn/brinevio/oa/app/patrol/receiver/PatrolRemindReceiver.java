/*
 * Handles a broadcast by logging its arrival and starting PatrolRemindService; every broadcast
 * delivered here starts the service again, and the intent's own contents are never read.
 */
package cn.brinevio.oa.app.patrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brinevio.oa.app.patrol.service.PatrolRemindService;
import cn.brinevio.oa.app.utils.LogUtils;

public class PatrolRemindReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("PatrolRemindManager", "进入广播");
		//1、启动后台服务
		Intent i = new Intent(context, PatrolRemindService.class);
		context.startService(i);
	}
}
