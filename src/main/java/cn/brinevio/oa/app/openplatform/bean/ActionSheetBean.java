package cn.brinevio.oa.app.openplatform.bean;

import java.util.List;

/**
 * 网页请求的操作菜单：标题、取消按钮和其他按钮
 */
public class ActionSheetBean {
    private String title;
    private String cancelButton;
    private List<String> otherButtons;

    public String getTitle() {
        return title;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public List<String> getOtherButtons() {
        return otherButtons;
    }
}
