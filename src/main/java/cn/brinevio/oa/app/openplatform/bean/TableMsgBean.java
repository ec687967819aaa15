package cn.brinevio.oa.app.openplatform.bean;

/**
 * 网页请求的提示框：标题和内容
 */
public class TableMsgBean {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
