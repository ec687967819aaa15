package cn.brinevio.oa.app.paperscenter.bean;

/**
 * Who may see a resource: "-1" for everyone, else user ids joined by commas.
 */
public class PublicScopeRequest {

    private String scopes;

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }
}
