/*
 * Holds one incremental group sync result: the GroupBaseInfo entries to add, the group ids to
 * delete, the group members, and accTime, a long that comes with the batch.
 */
package cn.brinevio.oa.app.beans;

import java.util.List;

public class IncrementGroupInfo {
    private long accTime;
    private List<GroupBaseInfo> addList;
    private List<Long> deleteList;
    /**
     * Named deptUserList, but it holds GroupUserSimpleInfo entries for groups.
     */
    private List<GroupUserSimpleInfo> deptUserList;

    public long getAccTime() {
        return accTime;
    }

    public void setAccTime(long accTime) {
        this.accTime = accTime;
    }

    public List<GroupBaseInfo> getAddList() {
        return addList;
    }

    public void setAddList(List<GroupBaseInfo> addList) {
        this.addList = addList;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }

    public List<GroupUserSimpleInfo> getDeptUserList() {
        return deptUserList;
    }

    public void setDeptUserList(List<GroupUserSimpleInfo> deptUserList) {
        this.deptUserList = deptUserList;
    }
}
