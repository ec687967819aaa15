package cn.brinevio.oa.app.beans;

import java.util.List;

/**
 * 某人某天的全部外勤签到
 */
public class LegworkDetailInfo {
    private long userId;
    private String userName;
    private String avatar;
    private String dutyDate;
    private int inCount;
    private List<LegworkInInfo> info;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public int getInCount() {
        return inCount;
    }

    public List<LegworkInInfo> getInfo() {
        return info;
    }
}
