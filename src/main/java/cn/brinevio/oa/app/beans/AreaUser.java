package cn.brinevio.oa.app.beans;

/**
 * 考勤区域里的一名用户
 */
public class AreaUser {
}
