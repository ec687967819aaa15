package cn.brinevio.oa.app.beans;

/**
 * 登录时提交的手机号和密码
 */
public class LoginInfo {
    private String phone;
    private String password;

    public LoginInfo(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
