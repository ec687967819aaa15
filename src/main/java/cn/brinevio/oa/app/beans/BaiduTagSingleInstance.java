package cn.brinevio.oa.app.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机应订阅的推送标签（按登录的用户和企业设定），推送服务上的标签与它对齐
 */
public class BaiduTagSingleInstance {

    private static final BaiduTagSingleInstance INSTANCE = new BaiduTagSingleInstance();

    private List<String> currentListTags = new ArrayList<String>();

    public static BaiduTagSingleInstance getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getCurrentListTags() {
        return new ArrayList<String>(currentListTags);
    }

    public synchronized void setCurrentListTags(List<String> tags) {
        currentListTags = new ArrayList<String>(tags);
    }
}
