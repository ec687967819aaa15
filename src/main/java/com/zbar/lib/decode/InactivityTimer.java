/*
 * Finishes the activity after 300 seconds without use. Construction schedules a FinishActivityTask
 * on one daemon thread. Each onActivity call cancels that task and schedules a new one, and
 * shutdown cancels it and stops the executor.
 */
package com.zbar.lib.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/*
 * 不活动计时器，也就是到期自动关闭activity
 */
public final class InactivityTimer {
	private static final int Inactivity_Delay = 300;	//无操作超时时间（秒）
	/**
	 * Daemon threads keep a waiting timer from holding the process open.
	 */
	private final ScheduledExecutorService executor =Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());	//线程池，
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;	//Futrue对象,一个在计算完成时获取结果的对象;主要作用是判断耗时操作执行是否完成
	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}
	/**
	 * Resets the countdown: the earlier task is cancelled before the new one is scheduled, so at
	 * most one is pending after each call.
	 */
	public void onActivity() {
		cancel();
		inactivityFuture = executor.schedule(new FinishActivityTask(this.activity),Inactivity_Delay, TimeUnit.SECONDS);
	}
	private void cancel() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);	//如果任务正在执行，则中断执行任务的线程
			inactivityFuture = null;
		}
	}
	public void shutdown() {
		cancel();
		executor.shutdown();	//关闭线程池，不再接受新任务，已提交的任务继续执行
		
	}
	private static final class DaemonThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);		//设置为守护线程
			return thread;
		}
	}
}
