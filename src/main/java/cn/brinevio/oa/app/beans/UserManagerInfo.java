package cn.brinevio.oa.app.beans;

/**
 * 企业成员：isCustAdmin为1表示企业管理员
 */
public class UserManagerInfo {
    private long id;
    private String name;
    private String phone;
    private int isCustAdmin;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsCustAdmin() {
        return isCustAdmin;
    }
}
