/*
 * Installs a process-wide uncaught-exception handler that turns a crash into a report and then
 * lets the crash proceed. On a crash the stack trace is rendered to text, capped at 10000
 * characters and hashed, and the hash is checked so the same trace is reported once. A new trace
 * is packed into an ApmData and uploaded on a CrashReportThread, and the handler waits for it for
 * up to ten seconds. Afterwards the handler that was installed before init runs, or the process is
 * killed if there was none.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.metrics.ApmData;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.util.CommonUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 用于捕获未处理异常的类
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

  /**
   * Eagerly created singleton; init must run on it before any crash is routed here.
   */
  private static CrashHandler sInstance = new CrashHandler();
  /**
   * Static, so init and setContext share one value that the report thread receives.
   */
  private static Context mContext;
  private Thread.UncaughtExceptionHandler defaultHandler = null;
  
  private CrashHandler() {
  }

  public static CrashHandler getInstance() {
    return sInstance;
  }

  public final void init(Context context) {
    // Only the first call swaps handlers; later calls just refresh the context, so the saved
    // previous handler is never replaced by this one.
    if (defaultHandler == null) {
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
    mContext = context.getApplicationContext();
  }

  private static String stackTraceToString(Throwable throwable) {
    StringWriter mStringWriter = new StringWriter();
    try {
      PrintWriter mPrintWriter = new PrintWriter(mStringWriter, true);
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable, mPrintWriter);
      mPrintWriter.flush();
      mPrintWriter.close();
      mStringWriter.flush();
      mStringWriter.close();
    } catch (IOException e) {
      // nothing
    }
    // The returned text is whatever was written even if closing failed, since StringWriter holds
    // its buffer in memory.
    return mStringWriter.toString();
  }

  public final void uncaughtException(Thread thread, Throwable throwable) {

    try {
      String mOriginalString = stackTraceToString(throwable);
      // Example: a 15000-character trace keeps its first 10000 characters, and the hash below is
      // taken over those, so traces that differ only after that point count as one crash.
      if (mOriginalString != null && mOriginalString.length() > 10000) {
        mOriginalString = mOriginalString.substring(0, 10000);
      }

      // 取堆栈第一行冒号前的部分作为 deviceId
      String deviceId = mOriginalString.split(":")[0].split("\\n")[0];
      String mSha1Str = ReportUtils.md5Hex(CommonUtils.trimOrDefault(mOriginalString, ""));
      if (UedApplicaionData.isReportedCrash(mSha1Str)) {
      } else {
        ApmData mAcraStatus = new ApmData();
        mAcraStatus.setErrorMessage(throwable.getLocalizedMessage());
        mAcraStatus.setStackTrace(mOriginalString);
        // An empty stack trace makes index 0 throw; the catch below swallows it and the crash
        // still reaches the previous handler or the kill.
        mAcraStatus.setLatitude(String.valueOf(throwable.getStackTrace()[0].getLineNumber()));
        mAcraStatus.setDeviceId(deviceId);
        CrashReportThread mReportThread = new CrashReportThread(mContext, mAcraStatus);
        mReportThread.start();
        // Bounded, so a hanging upload cannot keep the crashed process alive.
        mReportThread.join(10000L);
      }
    } catch (Exception e) {
    }
    // The check against this stops the handler from calling itself.
    if (defaultHandler != null && defaultHandler != this) {
      defaultHandler.uncaughtException(thread, throwable);
    } else {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  public static void setContext(Context context) {
    mContext = context;
  }

}
