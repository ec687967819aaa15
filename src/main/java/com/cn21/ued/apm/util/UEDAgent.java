/*
 * A static facade that host activities call from lifecycle callbacks and input hooks to record
 * user-experience data into shared static fields of UedApplicaionData. init registers the crash
 * handler, reads the battery level and starts network listening. onResume starts collecting,
 * decides whether a new session begins, shifts the current page into the previous-page fields and
 * stamps the entry time. onPause stops collecting and, through upUbUe, turns those page fields and
 * the lifecycle timestamps into page-flow and interaction records, then resets the timestamps.
 * onStop and the Home key mark the app inactive and note the stop time that the next onResume
 * checks. Custom events, key-path logs and HTTP reports add records to shared collections, and
 * most of them signal the consumer through notifyConsumer.
 */
package com.cn21.ued.apm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.cn21.ued.apm.report.BlockCanaryListener;
import com.cn21.ued.apm.report.BlockMonitor;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.service.CrashHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UEDAgent {

    /**
     * The application context is stored only if none is set yet, so later calls with other
     * contexts leave it unchanged. The crash handler, battery read and network listening run in
     * that order inside one try. onError and getBattery catch their own exceptions, so a failure
     * in either still lets the next step run.
     */
    public static void init(Context context) {
        InitInject();
        if (UedApplicaionData.appContext == null) {
            UedApplicaionData.appContext = context.getApplicationContext();
        }

        try {
            onError(context);
            getBattery(context);
            NetworkInfoCollector.startListening(context);
        } catch (Exception ex) {
            String msg = "UEDAgent init error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    /**
     * 获取点击位置
     */
    public static void dispatchTouchEvent(MotionEvent ev) {
        InitInject();
        try {

            // A null event is ignored quietly rather than throwing.
            if (ev == null) {
                return;
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only ACTION_DOWN positions are kept, each appended as "x,y" after a ':'
                    // separator. For example, taps at (10.0, 20.0) and then (5.5, 6.0) give
                    // "10.0,20.0:5.5,6.0". upUbUe copies this string into the page-flow record and
                    // then clears it, so it collects the taps of one page visit.
                    String xy = ev.getX() + "," + ev.getY();
                    if (CommonUtils.isBlank(UedApplicaionData.tagXY)) {
                        UedApplicaionData.tagXY = xy;
                    } else {
                        UedApplicaionData.tagXY = UedApplicaionData.tagXY + ":" + xy;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            String msg = "UEDAgent dispatchTouchEvent error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    public static void onError(Context context) {
        try {
            // Any exception from the crash handler setup is caught here, so init still goes on to
            // read the battery.
            CrashHandler.getInstance().init(context);
        } catch (Exception ex) {
            String msg = "UEDAgent onError error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    public static void onResume(Context context) {

        InitInject();
        try {
            NetworkInfoCollector.startCollecting(context);
            long now = System.currentTimeMillis();
            // A new session starts only if the app was marked inactive and at least 30000 ms have
            // passed since the last stop. A quicker return keeps the existing session trace. Either
            // way the app is active again.
            if (!(UedApplicaionData.isActive) && now - UedApplicaionData.lastStopTime >= 30000L) {
                UedApplicaionData.sessionTrace = "";
                UedApplicaionData.isFirstPage = true;
            }
            UedApplicaionData.isActive = true;

            CrashHandler.setContext(context.getApplicationContext());
            // The current page moves into the previous-page fields before pageMark is overwritten
            // with the activity class name. This lets the record built on pause link this page to
            // the one before it. pageName is not changed here; the two-argument overload sets it
            // afterwards.
            UedApplicaionData.prePageMark = UedApplicaionData.pageMark;
            UedApplicaionData.prePageName = UedApplicaionData.pageName;
            UedApplicaionData.pageMark = context.getClass().getName();
            // upUbUe reads enterTime as the entry time of the page-flow record.
            UedApplicaionData.enterTime = CommonUtils.roundTripDateSecond(new Date());


            UedApplicaionData.notifyConsumer(context.getApplicationContext(), "init 启动消费者线程");
        } catch (Exception ex) {
            String msg = "UEDAgent onResume error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    /**
     * Runs the normal resume logic, which keeps the old page name as the previous one, and then
     * sets the new page name.
     */
    public static void onResume(Context context, String pageMame) {
        // Because onResume copies pageName into prePageName first, the name passed here becomes
        // current only after that shift.
        onResume(context);
        UedApplicaionData.pageName = pageMame;
    }

    /**
     * Collection stops before the records are built. upUbUe casts the context to Activity, so a
     * non-Activity context throws ClassCastException, which the catch below absorbs.
     */
    public static void onPause(Context context) {

        InitInject();
        try {
            NetworkInfoCollector.stopCollecting(context);
            upUbUe(context);
        } catch (Exception ex) {
            String msg = "UEDAgent onPause error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    public static void onPause(Context context, String pageMame) {
        // pageName is set before the pause logic runs, unlike the resume overload, so the records
        // built in upUbUe carry this name.
        UedApplicaionData.pageName = pageMame;
        onPause(context);
    }

    public static void onStop(Context context) {

        InitInject();
        try {

            // While the package's process is still foreground, for example when another activity
            // of the same app takes over, the session stays active. Only a real move to the
            // background marks it inactive and records lastStopTime for the 30000 ms check in
            // onResume.
            if (isAppOnForeground(context)) {
                return;
            }

            UedApplicaionData.isActive = false;
            UedApplicaionData.lastStopTime = System.currentTimeMillis();

        } catch (Exception ex) {
            String msg = "UEDAgent onPause error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    public static void setUserId(String userId) {
        UedApplicaionData.userId = userId;
    }

    public static void getBattery(Context context) {
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last intent without subscribing to later ones.
            Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryInfoIntent.getIntExtra("level", 0);
            int scale = batteryInfoIntent.getIntExtra("scale", 100);
            // Integer percentage level*100/scale; for example, level 45 with scale 50 gives "90%".
            // A missing scale defaults to 100. A scale of 0 throws ArithmeticException, which is
            // caught, and battery keeps its old value.
            UedApplicaionData.battery = String.valueOf(level * 100 / scale) + "%";
        } catch (Exception ex) {
            String msg = "UEDAgent getBattery error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }


    public static boolean isAppOnForeground(Context context) {
        try {
            // Returns a list of application processes that are running on the device
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            // The result is true only when a process whose name exactly equals the package name
            // has IMPORTANCE_FOREGROUND. A null list, no match, or any exception gives false.
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            String msg = "UEDAgent isAppOnForeground error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
            return false;
        }
    }

    public static void onHomeKeyDown(int keyCode, KeyEvent event) {
        InitInject();

        // The Home key is handled like a stop without the foreground check: the app is marked
        // inactive with the current time, and the session trace and previous-page fields are
        // cleared at once.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            UedApplicaionData.isActive = false;
            UedApplicaionData.lastStopTime = System.currentTimeMillis();
            UedApplicaionData.sessionTrace = "";
            UedApplicaionData.prePageMark = null;
            UedApplicaionData.prePageName = "";
        }
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResult) {
        InitInject();
        // Request code 1 retries the consumer signal that onResume sends, and code 2 retries the
        // page report of onPause. Both recheck network permissions and show a short toast if
        // access is still denied. Other codes are ignored. The context must be an Activity because
        // of the casts.
        switch (requestCode) {
            case 1:
                if (ReportUtils.hasNetworkPermissions((Activity) context)) {
                    UedApplicaionData.notifyConsumer(context.getApplicationContext(), "init 启动消费者线程");
                } else {
                    Toast.makeText(context, "网络请求未授权", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                if (ReportUtils.hasNetworkPermissions((Activity) context)) {
                    upUbUe(context);
                } else {
                    Toast.makeText(context, "网络请求未授权", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    public static void trackCustomKVEvent(Context context, String eventId, Map<String, String> attributes, Map<String, Double> values) {

        InitInject();

        try {

            // Control characters are stripped first, so an id made only of them counts as blank
            // and the event is dropped.
            eventId = CommonUtils.stripControlChars(eventId, "");
            if (CommonUtils.isBlank(eventId)) {
                return;
            }

            // Empty maps are replaced with new HashMaps, so addEventRecord receives usable maps
            // even when the caller passed none.
            if (ReportUtils.isMapEmpty(attributes)) {
                attributes = new HashMap<String, String>();
            } else {
                DeviceInfoUtils.isDebuggable(context);
            }

            if (ReportUtils.isMapEmpty(values)) {
                values = new HashMap<String, Double>();
            }

            // The same timestamp is used as both begin and end, which records an instant event
            // with no duration.
            String stamp = String.valueOf(System.currentTimeMillis());

            ReportUtils.addEventRecord(eventId, attributes, values, stamp, stamp);

            UedApplicaionData.notifyConsumer(context.getApplicationContext(), "唤醒消费者");

        } catch (Exception ex) {
            String msg = "UEDAgent trackCustomKVEvent error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }


    public static void trackCustomBeginKVEvent(Context context, String eventId, Map<String, String> attributes, Map<String, Double> values) {

        InitInject();

        try {
            eventId = CommonUtils.stripControlChars(eventId, "");
            if (CommonUtils.isBlank(eventId)) {
                return;
            }

            String beginTime = String.valueOf(System.currentTimeMillis());
            // A second begin for the same id overwrites the earlier start time.
            UedApplicaionData.eventBeginTimes.put(eventId, beginTime);

        } catch (Exception ex) {
            String msg = "UEDAgent trackCustomBeginKVEvent error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Map<String, String> attributes, Map<String, Double> values) {

        InitInject();

        try {

            eventId = CommonUtils.stripControlChars(eventId, "");
            if (CommonUtils.isBlank(eventId)) {
                return;
            }

            // The begin time is read but not removed. A second end for the same id therefore
            // reports again from the same start, while an end without any prior begin is dropped
            // below.
            String beginTime = UedApplicaionData.eventBeginTimes.get(eventId);
            String endTime = String.valueOf(System.currentTimeMillis());

            if (CommonUtils.isBlank(beginTime)) {
                return;
            }

            if (ReportUtils.isMapEmpty(attributes)) {
                attributes = new HashMap<String, String>();
            }

            if (ReportUtils.isMapEmpty(values)) {
                values = new HashMap<String, Double>();
            }

            ReportUtils.addEventRecord(eventId, attributes, values, beginTime, endTime);
            UedApplicaionData.notifyConsumer(context.getApplicationContext(), "唤醒消费者");

        } catch (Exception ex) {
            String msg = "UEDAgent trackCustomEndKVEvent error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }


    public static void httpReport(Context context, Date operaTime, String url, String httpBodyLength, String httpMethod, String timeOutInterval, String statusCode, String responseHeader, String responseBodyLength, String error, String totalTime) {

        InitInject();

        try {
            // Errors longer than 2000 characters are cut to their first 2000. null and the "-"
            // placeholder pass through unchanged.
            if (error != null && !"-".equals(error) && error.length() > 2000) {
                error = error.substring(0, 2000);
            }
            Map<String, Object> httpRecord = new HashMap<String, Object>();
            httpRecord.put("operaTime", operaTime);
            httpRecord.put("url", url);
            httpRecord.put("httpBodyLength", httpBodyLength);
            httpRecord.put("httpMethod", httpMethod);
            httpRecord.put("timeOutInterval", timeOutInterval);
            httpRecord.put("statusCode", statusCode);
            httpRecord.put("responseHeader", responseHeader);
            httpRecord.put("responseBodyLength", responseBodyLength);
            httpRecord.put("error", error);
            httpRecord.put("totalTime", totalTime);

            // Like the other record-list writers in this class, the add happens while holding the
            // list's own lock.
            synchronized (UedApplicaionData.httpRecords) {
                UedApplicaionData.httpRecords.add(httpRecord);
            }

            UedApplicaionData.notifyConsumer(context.getApplicationContext(), "唤醒消费者");
        } catch (Exception ex) {
            String msg = "UEDAgent httpReport error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }


    private static void upUbUe(Context context) {

        // Nothing runs without network permissions. In that case no record is built and tagXY is
        // kept, so taps carry over into the next report.
        if (ReportUtils.hasNetworkPermissions((Activity) context)) {

            UedApplicaionData.leaveTime = CommonUtils.roundTripDateSecond(new Date());

            String pageMark = UedApplicaionData.pageMark;
            String pageName = UedApplicaionData.pageName;
            String prePageMark = UedApplicaionData.prePageMark;
            String preFageName = UedApplicaionData.prePageName;
            Date operaTime = new Date();
            Date enterTime = UedApplicaionData.enterTime;
            Date leaveTime = UedApplicaionData.leaveTime;
            String tagXY = UedApplicaionData.tagXY;

            Map<String, Object> pageFlowRecord = new HashMap<String, Object>();
            pageFlowRecord.put("pageMark", pageMark);
            pageFlowRecord.put("pageName", pageName);
            pageFlowRecord.put("prePageMark", prePageMark);
            pageFlowRecord.put("prePageName", preFageName);
            pageFlowRecord.put("operaTime", operaTime);
            pageFlowRecord.put("enterTime", enterTime);
            pageFlowRecord.put("leaveTime", leaveTime);
            pageFlowRecord.put("tagXY", tagXY);

            // The first page after a new session, flagged by onResume, goes to firstPageRecords.
            // The flag is then cleared, so later pages go to pageFlowRecords.
            if (UedApplicaionData.isFirstPage) {
                UedApplicaionData.isFirstPage = false;
                synchronized (UedApplicaionData.firstPageRecords) {
                    UedApplicaionData.firstPageRecords.add(pageFlowRecord);
                }
            } else {
                synchronized (UedApplicaionData.pageFlowRecords) {
                    UedApplicaionData.pageFlowRecords.add(pageFlowRecord);
                }
            }

            Long begin_time = UedApplicaionData.begin_time;
            Long start_time = UedApplicaionData.start_time;
            Long resume_time = UedApplicaionData.resume_time;
            Long restart_time = UedApplicaionData.restart_time;
            Long end_time = UedApplicaionData.end_time;

            String enterPageMark = null;
            String enterPageName = null;
            String lastPageMark = null;
            String lastPageName = null;
            Date enterMutualDate = null;
            Date leaveMutualDate = null;
            long mutualTime = 0;

            // The interaction start is chosen in priority order: begin_time, then restart_time,
            // then resume_time. The first one that is positive and earlier than end_time wins. For
            // example, begin 0, restart 1000, resume 1200 and end 5000 give a restart-based
            // mutualTime of 4000. Only the begin branch sets createMutualRecorded.
            if (end_time != 0) {
                if (begin_time > 0 && end_time > begin_time) {

                    UedApplicaionData.createMutualRecorded = true;

                    Logger2.logDebug("交互时间", "onCreate");

                    enterMutualDate = new Date(begin_time);
                    leaveMutualDate = new Date(end_time);
                    UedApplicaionData.mutualEnterTime = CommonUtils.roundTripDateMillis(enterMutualDate);
                    UedApplicaionData.mutualLeaveTime = CommonUtils.roundTripDateMillis(leaveMutualDate);
                    mutualTime = end_time - begin_time;
                } else if (restart_time > 0 && end_time > restart_time) {

                    Logger2.logDebug("交互时间", "onRestart");

                    enterMutualDate = new Date(restart_time);
                    leaveMutualDate = new Date(end_time);
                    UedApplicaionData.mutualEnterTime = CommonUtils.roundTripDateMillis(enterMutualDate);
                    UedApplicaionData.mutualLeaveTime = CommonUtils.roundTripDateMillis(leaveMutualDate);
                    mutualTime = end_time - restart_time;
                } else if (resume_time > 0 && end_time > resume_time) {

                    Logger2.logDebug("交互时间", "onResume");

                    enterMutualDate = new Date(resume_time);
                    leaveMutualDate = new Date(end_time);
                    UedApplicaionData.mutualEnterTime = CommonUtils.roundTripDateMillis(enterMutualDate);
                    UedApplicaionData.mutualLeaveTime = CommonUtils.roundTripDateMillis(leaveMutualDate);
                    mutualTime = end_time - resume_time;
                }
            }

            // The record always takes its dates from the stored mutualEnterTime and
            // mutualLeaveTime. When no branch above matched, it reuses whatever those fields
            // already held, with mutualTime 0.
            enterPageMark = UedApplicaionData.pageMark;
            enterPageName = UedApplicaionData.pageName;
            lastPageMark = UedApplicaionData.prePageMark;
            lastPageName = UedApplicaionData.prePageName;
            operaTime = new Date();
            enterMutualDate = UedApplicaionData.mutualEnterTime;
            leaveMutualDate = UedApplicaionData.mutualLeaveTime;

            Map<String, Object> pageMutualRecord = new HashMap<String, Object>();
            pageMutualRecord.put("pageMark", enterPageMark);
            pageMutualRecord.put("pageName", enterPageName);
            pageMutualRecord.put("prePageMark", lastPageMark);
            pageMutualRecord.put("prePageName", lastPageName);
            pageMutualRecord.put("operaTime", operaTime);
            pageMutualRecord.put("enterTime", enterMutualDate);
            pageMutualRecord.put("leaveTime", leaveMutualDate);
            pageMutualRecord.put("mutualTime", mutualTime);

            synchronized (UedApplicaionData.pageMutualRecords) {
                UedApplicaionData.pageMutualRecords.add(pageMutualRecord);
            }

            // All lifecycle timestamps are reset to 0, so the next pause measures only times
            // recorded after this one. An end_time still at 0 makes the selection above skip.
            UedApplicaionData.begin_time = 0L;
            UedApplicaionData.end_time = 0L;
            UedApplicaionData.restart_time = 0L;
            UedApplicaionData.start_time = 0L;
            UedApplicaionData.resume_time = 0L;
            UedApplicaionData.notifyConsumer(context.getApplicationContext(), "唤醒消费者");


            try {
                // Screen capture starts only on Wi-Fi, off an emulator, when the
                // UED_APM_APP_CHANNEL manifest meta-data equals captureChannel, and only for a
                // pageMark that CacheStore does not already have. This inner try keeps a capture
                // failure from skipping the tagXY reset.
                if (DeviceInfoUtils.isWifi(context) && !(UedApplicaionData.isEmulator) && UedApplicaionData.captureChannel.equals(DeviceInfoUtils.getMetaData(context, "UED_APM_APP_CHANNEL"))) {

                    if (!CacheStore.hasPageMark(context, UedApplicaionData.pageMark, null)) {
                        ReportUtils.startCaptureService((Activity) context, UedApplicaionData.pageMark);
                    }

                }
            } catch (Exception ex) {
                String msg = "UEDAgent upUbUe error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
            }

            UedApplicaionData.tagXY = "";
        }
    }


    public static void trackKeyPathLog(String type, String button, String action) {

        InitInject();

        // Calls made before init has stored the application context are dropped quietly.
        if (UedApplicaionData.appContext == null) {
            return;
        }

        String baseInfo = ReportUtils.collectBasicInfo(type);
        // Button and action are cleaned with "-" as the second argument to stripControlChars and
        // joined by a newline. They are then sent as an ordinary custom event with id
        // UXKeyPathLogUpLoad through the stored application context.
        String operator = new StringBuffer().append(CommonUtils.stripControlChars(button, "-")).append("\n")
                .append(CommonUtils.stripControlChars(action, "-")).toString();

        Map<String, String> attributes = new HashMap<String, String>();
        Map<String, Double> values = new HashMap<String, Double>();

        attributes.put("UXbaseInfo", baseInfo);
        attributes.put("UXoperator", operator);

        trackCustomKVEvent(UedApplicaionData.appContext, "UXKeyPathLogUpLoad", attributes, values);
    }

    /**
     * 获取应用流量和网速
     */
    public static void startTrafficInfoAndNetSpeed(Context context) {
        try {
            InitInject();

            // This requires an API level above 8. Clearing enabled after the first init turns
            // later calls into no-ops until something sets the flag again.
            if ((Build.VERSION.SDK_INT > 8) && UxScheduler.enabled) {
                UxScheduler.getInstance(context).init();

                // 将标识置为否，保证只初始化一次
                UxScheduler.enabled = false;
            }
        } catch (Exception ex) {
            String msg = "UEDAgent startTrafficInfoAndNetSpeed error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }

    /**
     * 应用卡顿上报
     */
    public static void startBlockCanary(Context context) {

        InitInject();

        try {
            // Install and start run as one chain, so an exception from either step is caught
            // below.
            BlockMonitor.install(context, new BlockCanaryListener()).start();
        } catch (Exception ex) {
            String msg = "UEDAgent startBlockCanary error:" + "\r\n" + CommonUtils.stackTraceOf(ex);
        }
    }


    /**
     * Most entry points call this first. When isOpen is false it returns before the emulator
     * check. Otherwise, with checkEmulator set, it refreshes isEmulator on every call, and upUbUe
     * reads that flag to skip screen capture on emulators.
     */
    private static void InitInject() {
        if (!UedApplicaionData.isOpen) {

            String msg = "UedApplicaionData.isOpen ? >> " + UedApplicaionData.isOpen;

            return;
        }

        if (UedApplicaionData.checkEmulator) {
            UedApplicaionData.isEmulator = EmulatorChecker.isEmulator();
            String msg = "Inject is emulator ? >> " + UedApplicaionData.isEmulator;
        }

        if (UedApplicaionData.isEmulator) {
        }
    }

    public static void setIsUXLogEnable(int magic) {
        // Debug logging is turned on only when the argument equals Logger2's magic number; any
        // other value leaves the setting unchanged.
        if (magic == Logger2.getMagicNumber()) {
            Logger2.setDebugEnabled(true);
        }
    }


}
