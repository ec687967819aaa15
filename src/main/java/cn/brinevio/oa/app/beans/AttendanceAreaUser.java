package cn.brinevio.oa.app.beans;

/**
 * 考勤区域里的一个成员
 */
public class AttendanceAreaUser {
    private long userId;
    private String userName;
    private String phone;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }
}
