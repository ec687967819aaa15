package cn.brinevio.oa.app.beans;

/**
 * 某人某天的外勤签到概况：签到次数和最近一次签到的时间与位置
 */
public class LegworkInNewInfo {
    private long userId;
    private String userName;
    private String avatar;
    private String dutyDate;
    private int inCount;
    private String inTime;
    private String positionData;
    private String positionDescription;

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

    public String getInTime() {
        return inTime;
    }

    public String getPositionData() {
        return positionData;
    }

    public String getPositionDescription() {
        return positionDescription;
    }
}
