/*
 * Moves collected monitoring data toward upload through three static entry points that share one
 * database. sendRecord takes a single page record from the shared queue and tries to upload it at
 * once, falling back to the cache table. sendSummary reads each cached category, joins them with
 * the base device report into one tab-separated line and stores it as a package record.
 * flushEvents then uploads the stored packages. All three take the caller's database.
 */
package com.cn21.ued.apm.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.metrics.DeviceInfo;
import com.cn21.ued.apm.util.CacheStore;
import com.cn21.ued.apm.util.CommonUtils;
import com.cn21.ued.apm.util.DeviceInfoUtils;
import com.cn21.ued.apm.util.Logger2;
import com.cn21.ued.apm.util.PackageReporter;
import com.cn21.ued.apm.util.ReportBuilder;

import java.util.Map;

/**
 * 上传数据的类
 */
public class DataSender {

  private static final String TAG = DataSender.class.getName();

  /**
   * 把队列里的记录拼装上以后上传
   * 
   * @param context
   * @param database
   */
  public static void sendRecord(Context context, SQLiteDatabase database) {

    Map<String, Object> ueValues = null;
    // 发送UE数据
    synchronized (UedApplicaionData.pageQueue) {
      // Polled under the queue's lock, so each call handles at most one page record and returns
      // early when the queue is empty.
      ueValues = UedApplicaionData.pageQueue.poll();
    }
    if (ueValues != null) {
      // The previous-page fields are cleared before the report is built, so this upload carries no
      // link to an earlier page.
      ueValues.put("prePageMark", null);
      ueValues.put("prePageName", null);
      // UE数据
      String ueString = ReportBuilder.buildPageReport(context, ueValues);
      if (!CommonUtils.isEmpty(ueString)) {

        String baseInfoString = ReportBuilder.buildBaseReport(context, new DeviceInfo());
        // The line holds five tab-separated fields: base info, the page report, then three "-"
        // placeholders.
        StringBuffer allBuffer = new StringBuffer();
        allBuffer.append(baseInfoString);
        allBuffer.append("\t");
        allBuffer.append(ueString);
        allBuffer.append("\t");
        allBuffer.append("-");
        allBuffer.append("\t");
        allBuffer.append("-");
        allBuffer.append("\t");
        allBuffer.append("-");
        // 没有网络或上传失败时写入缓存
        if (!DeviceInfoUtils.isNetworkAvailable(context)
            || (!CommonUtils.isEmpty(allBuffer.toString()) ? !PackageReporter.uploadPackages(context, allBuffer.toString()) : false)) {
          CacheStore.insertUbueownRecord(context, ueString, database);
        }

      }
    }

    return;
  }

  /**
   * 轮询队列里的数据发送时用到
   * 
   * @param context
   * @param database
   */
  public static void flushEvents(Context context, SQLiteDatabase database) {
    // Sends every package record that sendSummary stored.
    CacheStore.uploadAllPackageRecords(context, database);
    return;
  }

  /**
   * 定时上传数据用到
   * 
   * @param context
   * @param database
   */
  public static void sendSummary(Context context, SQLiteDatabase database) {
    String baseInfoString = ReportBuilder.buildBaseReport(context, new DeviceInfo());
    // Without base device info nothing is queried or packaged.
    if (!CommonUtils.isBlank(baseInfoString)) {
      String ueString = CacheStore.queryUbueownCache(context, database);
      String ues = CacheStore.queryTrafficinfoownCache(context, database);
      String fpss = CacheStore.queryFpsownCache(context, database);
      String customeventsString = CacheStore.queryCustomeventownCache(context, database);
      String httpsString = CacheStore.queryHttpownCache(context, database);
      String blocksString = CacheStore.queryBlockownCache(context, database);
      String networksString = CacheStore.queryNetworkCache(context, database);
      
      // The network cache is not part of this test, so network data alone does not produce a
      // package.
      if (CommonUtils.isBlank(ueString) && CommonUtils.isBlank(customeventsString) && CommonUtils.isBlank(httpsString) && CommonUtils.isBlank(blocksString) && CommonUtils.isBlank(fpss) && CommonUtils.isBlank(ues)) {
        Logger2.logDebug("都为空", "");
      } else {
        // 截取baseInfoString 除了\t之外是否为空
        if (!CommonUtils.isBlank(baseInfoString.replaceAll("\t", "").trim())) {
          // 移到通用表里
          CacheStore.updateCommonRecord(context, baseInfoString, database);
        }
        // Field order is base, page, custom events, http, block, network, fps, traffic, with "-"
        // for each blank one; e.g. only http data gives base, -, -, http, -, -, -, -.
        StringBuffer allBuffer = new StringBuffer();
        allBuffer.append(baseInfoString);
        allBuffer.append("\t");
        if (CommonUtils.isBlank(ueString)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(ueString);
        }
        allBuffer.append("\t");
        if (CommonUtils.isBlank(customeventsString)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(customeventsString);
        }
        allBuffer.append("\t");
        if (CommonUtils.isBlank(httpsString)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(httpsString);
        }
        allBuffer.append("\t");
        if (CommonUtils.isBlank(blocksString)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(blocksString);
        }
        allBuffer.append("\t");
        if (CommonUtils.isBlank(networksString)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(networksString);
        }
        allBuffer.append("\t");
        if (CommonUtils.isBlank(fpss)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(fpss);
        }
        allBuffer.append("\t");
        if (CommonUtils.isBlank(ues)) {
          allBuffer.append("-");
        } else {
          allBuffer.append(ues);
        }
        // 写到打包表里,进行轮询上传
        CacheStore.insertPackageRecord(context, allBuffer.toString(), database);

      }
    }

    return;
  }

}
