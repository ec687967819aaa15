/*
 * Runs ReportClient.reportEvent for one crash report on its own thread, and skips the upload when
 * no context was supplied.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import com.cn21.ued.apm.metrics.ApmData;
import com.cn21.ued.apm.util.ReportClient;

/**
 * 独立线程，用于上报异常数据
 */
public final class CrashReportThread extends Thread {

	private Context context;
	private ApmData report;

	public CrashReportThread(Context context, ApmData report) {
		this.context = context;
		this.report = report;
	}

	public final void run() {
		if (context != null) {
			ReportClient.reportEvent(context, report);
		}
	}

}
