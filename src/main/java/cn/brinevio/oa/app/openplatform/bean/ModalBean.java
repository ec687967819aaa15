package cn.brinevio.oa.app.openplatform.bean;

import java.util.List;

/**
 * 网页请求的图文弹框：标题、内容、图片地址和按钮文字
 */
public class ModalBean {
    private String title;
    private String content;
    private String image;
    private List<String> buttonLabels;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public List<String> getButtonLabels() {
        return buttonLabels;
    }
}
