package cn.brinevio.oa.app.beans;

/**
 * 企业的一个考勤区域
 */
public class CustSignCommonInfo {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
