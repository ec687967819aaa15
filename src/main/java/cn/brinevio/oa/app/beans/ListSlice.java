package cn.brinevio.oa.app.beans;

import java.util.List;

/**
 * 分页列表的一页
 */
public class ListSlice<T> {
    private List<T> content;

    public List<T> getContent() {
        return content;
    }
}
