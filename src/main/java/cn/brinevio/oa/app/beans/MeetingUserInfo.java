package cn.brinevio.oa.app.beans;

/**
 * 参会人：身份、签到情况和联系方式
 */
public class MeetingUserInfo {
    private long userId;
    private Long meetingId;
    private String token;
    private String name;
    private String phone;
    private String email;
    private String icon;
    private String custName;
    private String meetingName;
    private String identityDesc;
    private String status;
    private int signTimes;
    private String signInTime;
    private String lastSignInTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Long meetingId) {
        this.meetingId = meetingId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public String getLastSignInTime() {
        return lastSignInTime;
    }
}
