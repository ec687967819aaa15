package cn.brinevio.oa.app.beans;

/**
 * 修改密码的请求：旧密码和新密码
 */
public class ChangePasswordInfo {
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
