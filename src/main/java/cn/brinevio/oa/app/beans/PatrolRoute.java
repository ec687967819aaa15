package cn.brinevio.oa.app.beans;

/**
 * 巡检路线
 */
public class PatrolRoute {

    private long id;
    private String name;
    private String description;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }
}
