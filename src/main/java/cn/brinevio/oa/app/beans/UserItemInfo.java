package cn.brinevio.oa.app.beans;

/**
 * 通讯录自定义字段
 */
public class UserItemInfo {
    private long id;
    private String name;
    private String paramName;
    private int showIndex;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParamName() {
        return paramName;
    }

    public int getShowIndex() {
        return showIndex;
    }
}
