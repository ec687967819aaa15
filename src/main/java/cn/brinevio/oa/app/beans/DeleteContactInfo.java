package cn.brinevio.oa.app.beans;

/**
 * 增量同步中被删除的联系人：用户id和类型
 */
public class DeleteContactInfo {
    private long id;
    private int type;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
