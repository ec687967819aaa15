/*
 * Sets and cancels a daily repeating wake-up alarm that broadcasts a fixed custom action. The
 * constructor builds the one PendingIntent that scheduleReminder and cancelReminder share.
 * computeNextTriggerTime picks today's or tomorrow's occurrence of the configured time as the
 * first trigger.
 */
package cn.brinevio.oa.app.signin.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.brinevio.oa.app.patrol.util.PatrolUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.DisplayUtils;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * *****************************************
 * <p>
 * desc:
 * 考勤提醒:每天在指定的时间点提醒一次
 * ******************************************
 */
public class SignRemindManager {


    private final String tag = "SignRemindManager";
    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;
    private PendingIntent pendingIntent;


    public SignRemindManager(Context context) {
        this.context = context;
        alarmManager = DisplayUtils.getAlarmManager();
        intent = new Intent("cn.brinevio.oa.app.signin.ACTION_ATTENDANCE_REMIND");
        // The same action and request code 0 make this PendingIntent match one built by any other
        // instance, so cancelReminder on a new manager still removes an alarm that an earlier one
        // set.
        pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public void scheduleReminder() {

        LogUtils.info(tag, "设置考勤提醒广播");
        alarmManager.cancel(pendingIntent);
        // Repeats daily (AlarmManager.INTERVAL_DAY), one day after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, computeNextTriggerTime(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void cancelReminder() {
        LogUtils.info(tag, "取消考勤提醒广播");
        alarmManager.cancel(pendingIntent);
    }

    private long computeNextTriggerTime() {

        Calendar calendar = Calendar.getInstance();
        String dateFormat = DateFormatUtils2.dateFormat.format(calendar.getTime());
        String time = PatrolUtils.getSignRemindTime();
        String dateAndTimeStr = dateFormat + time;
        long nextTriggerTime = 0; //下次提醒的时间
        try {
            Date date = DateFormatUtils2.dateTimeFormat.parse(dateAndTimeStr);
            //根据当前时间判断 下一次提醒的时间是今天还是明天
            if (date.compareTo(calendar.getTime()) > 0) {
                nextTriggerTime = date.getTime();
            } else {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);

                // Calendar is lenient by default, so adding one to the last day of the year rolls
                // over into the next year.
                calendar1.set(Calendar.DAY_OF_YEAR, calendar1.get(Calendar.DAY_OF_YEAR) + 1);

                nextTriggerTime = calendar1.getTime().getTime();
            }
        }catch (ParseException e){
            ThrowableExtension.printStackTrace(e);
            LogUtils.d(tag, "格式化时间失败");
        }
        // If parsing fails, this stays 0, which is a moment in the past, so AlarmManager fires the
        // alarm at once.
        return nextTriggerTime;
    }
}
