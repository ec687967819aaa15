/*
 * Process-wide singleton that repeatedly checks whether UxService is running. init starts a check
 * on a new thread that runs a LocalSocketReader with a SchedulerCallback, whose tasks then start
 * the timer or stop it and restart the service. Once running, the timer triggers another check 60
 * s after it is started and every 120 s after that.
 */
package com.cn21.ued.apm.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public final class UxScheduler {


	public static boolean enabled = true;
	private static long delay = 60 * 1000L;
	private static long period = 60 * 1000L * 2;

	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Starts at -1; the start and restart tasks set it to 0, then to 1 once TrafficMonitor2 is
	 * initialized.
	 */
	public static int serviceState = -1;

	private static UxScheduler instance = null;
	Context context;

	private UxScheduler(Context paramContext) {
		context = paramContext;
	}

	/**
	 * The first caller's context is kept for the life of the instance; contexts passed later are
	 * ignored.
	 */
	public static UxScheduler getInstance(Context paramContext) {
		if (instance == null) {
			instance = new UxScheduler(paramContext);
		}
		return instance;
	}

	public final void init() {

		startBackgroundCheck();

	}

	public final void startBackgroundCheck() {
		try {
			new Thread(new LocalSocketReader(new SchedulerCallback(this)))
					.start();
		} catch (Exception e) {
		}
	}

	/**
	 * An existing timer and task are reused; scheduling an already scheduled task throws
	 * IllegalStateException, which is swallowed, so repeated calls keep the first schedule.
	 */
	public final void startTimer() {

		try {
			if (timer == null) {
				timer = new Timer(true);
			}

			if (timerTask == null) {
				timerTask = new TimerCheckTask(this);
			}

			if (timer != null && timerTask != null) {
				timer.schedule(timerTask, delay, period);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Both are cancelled and set to null because a cancelled Timer or TimerTask cannot be
	 * scheduled again, so the next startTimer builds fresh ones.
	 */
	public final void stopTimer() {
		try {
			// 停止Timer计划
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			// 停止Timer计划任务
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		} catch (Exception e) {
		}
	}

}
