package cn.brinevio.oa.app.beans;

/**
 * 公告的一个阅读人（或未读人）
 */
public class NoticeUserInfo {
    private long userId;
    private String userName;
    private String phone;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
