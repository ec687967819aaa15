package cn.brinevio.oa.app.paperscenter.bean;

/**
 * A new folder: name, parent (0 at the root), space, visibility scope ("-1" for everyone, else
 * user ids joined by commas) and an optional password.
 */
public class NewFolderRequest {

    private String resName;
    private long parentId;
    private int locationType;
    private long targetId;
    private String scopes;
    private String password;

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "NewFolderRequest{resName='" + resName + "', parentId=" + parentId + ", locationType=" + locationType
                + ", targetId=" + targetId + ", scopes='" + scopes + "'}";
    }
}
