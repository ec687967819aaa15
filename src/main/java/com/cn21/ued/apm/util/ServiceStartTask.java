/*
 * Handles a successful service check by the activity name it reported, either keeping the periodic
 * check going or forcing the service to start.
 */
package com.cn21.ued.apm.util;

import android.content.Intent;

import com.cn21.ued.apm.service.UxService;

final class ServiceStartTask implements Runnable {

	private SchedulerCallback callback = null;
	private final String activityName;

	ServiceStartTask(SchedulerCallback callback, String acName) {
		this.callback = callback;
		this.activityName = acName;
	}

	@Override
	public final void run() {
		// A name containing ".UxService" starts the periodic timer; a null or any other name stops
		// the timer and takes the same restart path as ServiceRestartTask, ending with
		// serviceState 1 unless TrafficMonitor2 initialization throws.
		if(activityName != null && activityName.contains(".UxService")){
			callback.scheduler.startTimer();

		}else{
			callback.scheduler.stopTimer();
			UxScheduler.serviceState = 0;

			// 强制启动服务
			Intent intent = new Intent(callback.scheduler.context, UxService.class);
			callback.scheduler.context.startService(intent);

			if (UxScheduler.serviceState == 0) {
				try {
					TrafficMonitor2.getInstance(callback.scheduler.context)
					.initAppListAndReceiver();
					UxScheduler.serviceState = 1;
				} catch (Exception e) {
				}
			}
		}
	
	}

}
