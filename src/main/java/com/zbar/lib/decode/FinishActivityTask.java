package com.zbar.lib.decode;

import android.app.Activity;

/**
 * 超时后关闭扫描界面（由 InactivityTimer 调度）
 */
public final class FinishActivityTask implements Runnable {
	private final Activity activity;

	public FinishActivityTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
