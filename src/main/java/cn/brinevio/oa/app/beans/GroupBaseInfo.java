package cn.brinevio.oa.app.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 群组，按企业保存；同一群组id再次保存时替换原有记录
 */
@Table(name = "GroupBase")
public class GroupBaseInfo extends Model {
    @Column(name = "GroupId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long id;
    @Column(name = "HXGroupId")
    private String hxGroupId;
    @Column(name = "Avatar")
    private String avatar;
    @Column(name = "Name")
    private String name;
    @Column(name = "CreateTime")
    private long createTime;
    @Column(name = "UpdateTime")
    private long updateTime;
    @Column(name = "Description")
    private String description;
    @Column(name = "CustId")
    private long custId;

    public long getGroupId() {
        return id;
    }

    public String getHXGroupId() {
        return hxGroupId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }
}
