package cn.brinevio.oa.app.attendancechart.constants;

/**
 * 考勤统计常量
 */
public class AttendanceChartConstants {
  /** 页面最近一次通过 setType 报告的类型，默认 "0" */
  public static String pageType = "0";
}
