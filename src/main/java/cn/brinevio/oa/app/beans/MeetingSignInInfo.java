package cn.brinevio.oa.app.beans;

/**
 * 会议签到：会议id和扫码得到的令牌
 */
public class MeetingSignInInfo {
    private Long meetingId;
    private String token;

    public void setMeetingId(Long meetingId) {
        this.meetingId = meetingId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
