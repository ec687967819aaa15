package cn.brinevio.oa.app.beans;

/**
 * 一个人一次巡检的考勤：巡检路线、班次日期和时间（按轮次时为第几轮）、
 * 状态（1已完成 2未完成 3进行中 4未开始）、总点数、已巡点数和异常点数
 */
public class PatrolAttendanceInfo {

    private long lineId;
    private String lineName;
    private String dutyDate;
    private String endDate;
    private String inSTime;
    private String outTime;
    private int round;
    private int status;
    private long userId;
    private int allPoints;
    private int finishPoints;
    private int abnormalCount;

    public long getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInSTime() {
        return inSTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public int getRound() {
        return round;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public int getAllPoints() {
        return allPoints;
    }

    public int getFinishPoints() {
        return finishPoints;
    }

    public int getAbnormalCount() {
        return abnormalCount;
    }

    /**
     * 分组标题用的日期：班次日期的"yyyy-MM-dd"部分
     */
    public String getNewDate() {
        if (dutyDate == null) {
            return "";
        }
        return dutyDate.length() > 10 ? dutyDate.substring(0, 10) : dutyDate;
    }
}
