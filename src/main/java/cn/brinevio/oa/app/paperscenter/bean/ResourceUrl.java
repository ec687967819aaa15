package cn.brinevio.oa.app.paperscenter.bean;

/**
 * The online view of a resource: the address of its preview page (of the image itself for
 * pictures).
 */
public class ResourceUrl {

    private String htmlContent;

    public String getHtmlContent() {
        return htmlContent;
    }
}
