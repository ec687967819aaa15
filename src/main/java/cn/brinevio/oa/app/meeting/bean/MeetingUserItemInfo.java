package cn.brinevio.oa.app.meeting.bean;

/**
 * 签到界面显示的一项：id为1到8（会议名称、公司、姓名、电话、身份、签到次数、上次签到时间、本次签到时间），checked为1时显示
 */
public class MeetingUserItemInfo {
    private long id;
    private int checked;

    public long getId() {
        return id;
    }

    public int getChecked() {
        return checked;
    }
}
