/*
 * A boolean guarded by a private lock, so that one caller at a time can claim it with tryAcquire
 * and give it back with release.
 */
package com.garbebex.sharkey.crypto;

/**
 * 并发执行标志
 *
 */
public class RunningFlag {

	private final Object lock = new Object();

	private boolean running = false;

	public boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}

	// 已在运行时返回true；否则置为运行中并返回false
	public boolean tryAcquire() {
		synchronized (lock) {
			if (this.running) {
				return this.running;
			} else {
				this.running = true;
				return false;
			}
		}
	}

	public void release() {
		synchronized (lock) {
			this.running = false;
		}
	}

}
