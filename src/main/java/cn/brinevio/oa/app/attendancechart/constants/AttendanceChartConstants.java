package cn.brinevio.oa.app.attendancechart.constants;

/**
 * 考勤统计常量
 */
public class AttendanceChartConstants {
  /** 默认值 */
  public static String pageType = "0";
}
