/*
 * Holds one incremental department sync result: the DeptInfo rows to add, the department ids to
 * delete, the department-user links as DeptUserSimpleInfo entries, and accTime, a long that comes
 * with the batch.
 */
package cn.brinevio.oa.app.beans;

import java.util.List;

public class IncrementDeptInfo {
    private long accTime;
    private List<DeptInfo> addList;
    private List<Long> deleteList;
    private List<DeptUserSimpleInfo> deptUserList;

    public long getAccTime() {
        return accTime;
    }

    public void setAccTime(long accTime) {
        this.accTime = accTime;
    }

    public List<DeptInfo> getAddList() {
        return addList;
    }

    public void setAddList(List<DeptInfo> addList) {
        this.addList = addList;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }

    public List<DeptUserSimpleInfo> getDeptUserList() {
        return deptUserList;
    }

    public void setDeptUserList(List<DeptUserSimpleInfo> deptUserList) {
        this.deptUserList = deptUserList;
    }
}
