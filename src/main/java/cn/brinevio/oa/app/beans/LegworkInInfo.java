package cn.brinevio.oa.app.beans;

/**
 * 外勤签到的一次记录：时间、位置（"纬度,经度"）、位置说明、备注和最多三张图片
 */
public class LegworkInInfo {
    private String inTime;
    private String positionData;
    private String positionDescription;
    private String remark;
    private String picture1;
    private String picture2;
    private String picture3;

    public String getInTime() {
        return inTime;
    }

    public String getPositionData() {
        return positionData;
    }

    public String getPositionDescription() {
        return positionDescription;
    }

    public String getRemark() {
        return remark;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }
}
