/*
 * Patrol attendance status codes 1 to 4, each paired with a display-label constant ending in
 * _STATUS. Nothing here maps a code to its label.
 */
package cn.brinevio.oa.app.beans;

public class PatrolAttendanceStatus {

    public final static int FINISH = 1;
    public final static String FINISH_STATUS = "已完成";
    public final static int NOTFINISH = 2;
    public final static String NOTFINISH_STATUS = "未完成";
    public final static int UNDERWAY = 3;
    public final static String UNDERWAY_STATUS = "进行中";
    public final static int NOSTART = 4;
    public final static String NOSTART_STATUS = "未开始";

}
