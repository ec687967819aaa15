/*
 * Runs a dedicated Looper thread that executes posted Runnables after a delay. The constructor
 * starts the thread and blocks until run() has built the Handler. The busy flag turns true on each
 * post and false when any posted task starts or tasks are cancelled, so it can read false while
 * later tasks still wait.
 */
package com.garbebex.sharkey.ble.comm;

import android.os.Handler;
import android.os.Looper;

public class BleTaskThread extends Thread {
	private Looper looper;
	private Handler handler;
	private boolean busy;
	private Object busyLock = new Object();

	public BleTaskThread() {
		start();
		// Waits until run() has made the handler, so a task can be posted at once.
		synchronized (this) {
			while (handler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		synchronized (this) {
			handler = new Handler(looper);
			notifyAll();
		}
		Looper.loop();
	}

	public synchronized void postTask(final Runnable task, long delayMillis) {
		setBusy(true);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setBusy(false);
				task.run();
			}
		}, delayMillis);
	}

	public synchronized void cancelTasks() {
		setBusy(false);
		// Passing null removes every pending task of this Handler.
		handler.removeCallbacksAndMessages(null);
	}

	public void quitThread() {
		cancelTasks();
		looper.quit();
	}

	public boolean isBusy() {
		synchronized (busyLock) {
			return busy;
		}
	}

	private void setBusy(boolean busy) {
		synchronized (busyLock) {
			this.busy = busy;
		}
	}
}
