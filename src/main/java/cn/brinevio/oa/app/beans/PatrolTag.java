package cn.brinevio.oa.app.beans;

/**
 * 巡检标签：标签序列号sn和它所在的巡检点
 */
public class PatrolTag {

    private long id;
    private String name;
    private String sn;
    private String pointName;
    private String updateTime;

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public String getPointName() {
        return pointName;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
