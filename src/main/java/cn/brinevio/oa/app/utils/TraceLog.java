/*
 * Times a code section per thread: start stores a pooled record holding the tag and nanoTime in a
 * ThreadLocal, and stop logs the elapsed milliseconds and returns the record to a shared pool of
 * at most five.
 */
package cn.brinevio.oa.app.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录线程内运行时间
 */
public class TraceLog {
	private String tag;
	private long startNanos;

	private static ThreadLocal<TraceLog> CURRENT = new ThreadLocal<TraceLog>();
	private static List<TraceLog> POOL = new ArrayList<TraceLog>(5);

	static TraceLog obtain(String tag) {
		TraceLog ret;
		synchronized (POOL) {
			// The pool is shared by all threads, so taking and returning records is synchronized
			// on it.
			ret = !POOL.isEmpty() ? POOL.remove(0) : new TraceLog();
		}

		ret.clear();
		ret.tag = tag;
		ret.startNanos = System.nanoTime();
		return ret;
	}

	void clear() {
		tag = null;
		startNanos = 0;
	}

	public void recycle() {
		clear();
		synchronized (POOL) {
			if (POOL.size() < 5) {
				POOL.add(this);
			}
		}
	}

	/**
	 * 开始监控运行时间
	 */
	public static void start(String log) {
		CURRENT.set(obtain(log));
	}

	/**
	 * 停止监控
	 */
	public static void stop() {
		TraceLog current = CURRENT.get();
		if (current != null) {
			Log.i("TimeUse", String.format("%s uses %s millseconds", current.tag,
					(System.nanoTime() - current.startNanos) / 1000000f));
			
			current.recycle();
			CURRENT.set(null);
		}
	}
}
