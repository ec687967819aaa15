package cn.brinevio.oa.app.beans;

/**
 * 会议签到：会议id和二维码里的令牌
 */
public class MeetingSignInInfo {
    private long meetingId;
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }
}
