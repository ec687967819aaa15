package cn.brinevio.oa.app.openplatform.bean;

/**
 * device.notification.toast 的参数：type 0 短提示，1 长提示
 */
public class ToastContentBean {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
