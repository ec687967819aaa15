/*
 * Receives the result of a background service check and handles it on a new thread: a response
 * runs ServiceStartTask with the reported name, a failure runs ServiceRestartTask.
 */
package com.cn21.ued.apm.util;

final class SchedulerCallback implements ResponseCallback {

	final UxScheduler scheduler;

	SchedulerCallback(UxScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void onResponse(String acName) {
		new Thread(new ServiceStartTask(this, acName)).start();
	}

	@Override
	public final void onFailure() {
		new Thread(new ServiceRestartTask(this)).start();
	}
}
