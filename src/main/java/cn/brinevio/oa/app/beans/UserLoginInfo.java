package cn.brinevio.oa.app.beans;

/**
 * 登录凭据，以及clientlogin返回的可选企业
 */
public class UserLoginInfo {
    private long userId;
    private String phone;
    private String password;
    private String iccid;
    private String custName;
    private int custVCode;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getCustName() {
        return custName;
    }

    public int getCustVCode() {
        return custVCode;
    }
}
