package cn.brinevio.oa.app.paperscenter.bean;

/**
 * Carries a resource password: the new one on a reset, the typed one when opening or downloading.
 */
public class ResetPasswordRequest {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
