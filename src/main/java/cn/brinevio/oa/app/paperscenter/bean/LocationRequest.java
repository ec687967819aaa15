package cn.brinevio.oa.app.paperscenter.bean;

/**
 * Sets a space's password; the old one is needed when the space already has one.
 */
public class LocationRequest {

    private String password;
    private String oldPassword;
    private int locationType;
    private long targetId;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public String toString() {
        return "LocationRequest{locationType=" + locationType + ", targetId=" + targetId + '}';
    }
}
