package cn.brinevio.oa.app.beans;

/**
 * 会议
 */
public class MeetingInfo {
    private long id;

    public long getId() {
        return id;
    }
}
