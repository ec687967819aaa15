/*
 * Uploads one screenshot bitmap on a background thread, but only on WiFi, with screenshots
 * enabled, an active session and a non-empty image name.
 */
package com.cn21.ued.apm.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.util.CommonUtils;
import com.cn21.ued.apm.util.DeviceInfoUtils;
import com.cn21.ued.apm.util.ReportClient;

/**
 * 独立线程，用于上传截屏数据
 */
public final class ScreenshotThread extends Thread {

  private Context context;
  private String imageName;
  private Bitmap bitmap;

  public ScreenshotThread(Context context, String imageName, Bitmap bitmap) {
    // The application context is kept so the thread does not hold on to the caller's activity or
    // other short-lived context.
    this.context = context.getApplicationContext();
    this.imageName = imageName;
    this.bitmap = bitmap;
  }

  public final void run() {

    boolean isWifi = DeviceInfoUtils.isWifi(context);
    // 只有WIFI状态才上传截屏
    boolean screenNeedUpload = ((isWifi) && (!UedApplicaionData.screenshotDisabled) && (!CommonUtils.isBlank(UedApplicaionData.sessionId)));
    // A false result simply ends the thread; the bitmap is neither queued nor retried.
    if (screenNeedUpload && (imageName != null) && !imageName.equals("")) {
      ReportClient.uploadScreenshot(context, imageName, bitmap);
    }
  }

}
