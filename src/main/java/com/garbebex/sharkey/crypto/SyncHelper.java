/*
 * Lets threads wait on a condition for up to a timeout and be woken by signalAll, with a value and
 * a signaled flag carried alongside. The flag and value are plain fields set outside the lock, and
 * waitFor does not read the flag. A signal sent before a thread starts waiting is therefore not
 * seen, and that thread waits until its timeout.
 */
package com.garbebex.sharkey.crypto;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncHelper<T> {

	private static final Logger LOG = LoggerFactory.getLogger(SyncHelper.class.getSimpleName());

	private String tag = "SynchUtilstTag";

	private final Lock lock;

	private final Condition condition;

	private boolean signaled;

	private T obj;

	public SyncHelper(String tag) {
		// The tag labels the error log written by waitFor, so a blank tag is rejected.
		if (StringUtils.isBlank(tag)) {
			throw new IllegalArgumentException("tag cannot be blank");
		}

		this.signaled = false;
		this.lock = new ReentrantLock();
		this.condition = this.lock.newCondition();
		this.tag = tag;
	}
	
	public boolean getSignaled() {
		return signaled;
	}

	public void setSignaled(boolean signaled) {
		this.signaled = signaled;
	}

	public void signalAll() {
		lock.lock();
		try {
			this.condition.signalAll();
		} finally {
			this.lock.unlock();
		}
	}

	public void waitFor(long time) {
		try {
			lock.lock();

			// Waits at most time milliseconds, releasing the lock while waiting. An interrupt is
			// logged and the method returns without restoring the interrupt status.
			condition.await(time, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			LOG.error("[tag:" + this.tag + "] lockIt InterruptedException", e);
		} finally {
			lock.unlock();
		}
	}

	public T getValue() {
		return obj;
	}

	public void setValue(T value) {
		this.obj = value;
	}

	public String getTag() {
		return tag;
	}

}
