package cn.brinevio.oa.app.message;

/**
 * 消息页签对用户可见或不可见时通知
 */
public interface MessageVisibilityListener {
    void onVisible();

    void onInvisible();
}
