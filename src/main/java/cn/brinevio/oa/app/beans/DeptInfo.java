/*
 * Stores one department as an ActiveAndroid row in table DeptInfo, with its name, parent
 * department id, customer id and sort position. Column DeptInfo_id is unique with REPLACE, so
 * saving a department whose id already exists overwrites that row. changeToDetailInfo copies it
 * into a DeptDetailInfo. equals and hashCode both combine the department id with Model's own
 * results.
 */
package cn.brinevio.oa.app.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DeptInfo")
public class DeptInfo extends Model {
    @Column(name = "DeptInfo_id", unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    private long id;
    @Column(name = "Name")
    private String name;
    @Column(name = "ParentId")
    private long parentId;
    @Column(name = "CustId")
    private long custId;
    /**
     * Indexed because departments are sorted by this column.
     */
    @Column(name = "OrderIndex", index = true)
    private int orderIndex;

    /**
     * Copies id, name, parentId and orderIndex into a new DeptDetailInfo. custId is not copied.
     */
    public DeptDetailInfo changeToDetailInfo() {
        DeptDetailInfo deptDetailInfo = new DeptDetailInfo();
        deptDetailInfo.setId(this.id);
        deptDetailInfo.setName(this.name);
        deptDetailInfo.setParentId(this.parentId);
        deptDetailInfo.setOrderIndex(this.orderIndex);
        return deptDetailInfo;
    }

    public long getDeptId() {
        return id;
    }

    public void setDeptId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCustId() {
        return custId;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DeptInfo deptInfo = (DeptInfo) o;

        return id == deptInfo.id;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into an int by XORing its high and low halves. For example, id 5
        // gives 5 ^ 0 = 5, so the result is 31 times super.hashCode() plus 5.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
