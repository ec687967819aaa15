package cn.brinevio.oa.app.beans;

/**
 * 企业登记的一个考勤信标
 */
public class BeaconInfo {
}
