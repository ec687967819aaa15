package cn.brinevio.oa.app.paperscenter.bean;

/**
 * Sets a resource's password; the old one is needed when the resource already has one.
 */
public class PasswordRequest {

    private String password;
    private String oldPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
