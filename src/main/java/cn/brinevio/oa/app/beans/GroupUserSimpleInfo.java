package cn.brinevio.oa.app.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 群组与成员的关系：成员的用户id和类型
 */
@Table(name = "GroupUser")
public class GroupUserSimpleInfo extends Model {
    @Column(name = "GroupId", index = true)
    private long groupId;
    @Column(name = "UserId")
    private long userId;
    @Column(name = "Type")
    private int type;

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
