package cn.brinevio.oa.app.paperscenter.bean;

/**
 * Body of the document service login: the OA user's id.
 */
public class DocLoginRequest {

    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
