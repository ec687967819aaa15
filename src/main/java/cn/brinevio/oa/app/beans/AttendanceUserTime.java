package cn.brinevio.oa.app.beans;

/**
 * 用户某天的考勤时间
 */
public class AttendanceUserTime {
}
