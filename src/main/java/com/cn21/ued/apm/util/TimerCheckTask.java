/*
 * Timer task that, on each tick, starts another background service check through its scheduler.
 */
package com.cn21.ued.apm.util;

import java.util.TimerTask;

final class TimerCheckTask extends TimerTask {

	private UxScheduler scheduler;

	TimerCheckTask(UxScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void run() {
		// 重新执行后台检测
		scheduler.startBackgroundCheck();
	}

}
