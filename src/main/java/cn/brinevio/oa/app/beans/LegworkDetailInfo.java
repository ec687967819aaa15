package cn.brinevio.oa.app.beans;

import java.util.List;

/**
 * 某人某天的外勤签到：头像、姓名、次数和各次记录
 */
public class LegworkDetailInfo {
    private String avatar;
    private String userName;
    private int inCount;
    private List<LegworkInInfo> info;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getInCount() {
        return inCount;
    }

    public List<LegworkInInfo> getInfo() {
        return info;
    }
}
