package cn.brinevio.oa.app.contactlist;

/**
 * 结构页每层级的回调
 *
 */
public interface LevelCallback {
    /**
     * 每一层级加载完成后的回调
     */
    void onLevelShown();
}
