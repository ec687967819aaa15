package cn.brinevio.oa.app.beans;

/**
 * 一次外勤签到：时间、位置（positionData为"纬度,经度"）、位置描述、备注和至多三张照片
 */
public class LegworkInInfo {
    private long id;
    private long userId;
    private String dutyDate;
    private String inTime;
    private String positionData;
    private String positionDescription;
    private String remark;
    private String picture1;
    private String picture2;
    private String picture3;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public String getInTime() {
        return inTime;
    }

    public String getPositionData() {
        return positionData;
    }

    public void setPositionData(String positionData) {
        this.positionData = positionData;
    }

    public String getPositionDescription() {
        return positionDescription;
    }

    public void setPositionDescription(String positionDescription) {
        this.positionDescription = positionDescription;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }
}
