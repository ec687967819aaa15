package cn.brinevio.oa.app.app.widget.swipe;

/**
 * 为每一行建立侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
