package cn.brinevio.oa.app.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 部门与成员的关系：成员的用户id和类型、在部门中的职位和排序、是否部门管理员
 */
@Table(name = "DeptUser")
public class DeptUserSimpleInfo extends Model {
    @Column(name = "DeptId", index = true)
    private long deptId;
    @Column(name = "UserId")
    private long userId;
    @Column(name = "Type")
    private int type;
    @Column(name = "Position")
    private String position;
    @Column(name = "OrderIndex")
    private int orderIndex;
    @Column(name = "DeptAdmin")
    private boolean deptAdmin;

    public long getDeptId() {
        return deptId;
    }

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public int getOrderIndex() {
        return orderIndex;
    }
}
