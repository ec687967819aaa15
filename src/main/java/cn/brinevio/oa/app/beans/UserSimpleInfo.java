package cn.brinevio.oa.app.beans;

/**
 * 用户的id、姓名和手机号
 */
public class UserSimpleInfo {
    private long id;
    private String name;
    private String phone;

    public UserSimpleInfo(long id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
