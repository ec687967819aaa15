package cn.brinevio.oa.app.openplatform.bean;

import java.util.List;

/**
 * 网页请求的确认框：标题、内容和按钮文字
 */
public class ComfirmDialogBean {
    private String title;
    private String message;
    private List<String> buttonLabels;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getButtonLabels() {
        return buttonLabels;
    }
}
