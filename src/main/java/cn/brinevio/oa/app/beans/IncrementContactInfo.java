/*
 * Holds one incremental contact sync result: the contacts to add as ContactInfoV2, the contacts to
 * delete, and accTime, a long that comes with the batch.
 */
package cn.brinevio.oa.app.beans;

import java.util.List;

public class IncrementContactInfo {
    private long accTime;
    private List<ContactInfoV2> addList;
    private List<DeleteContactInfo> deleteList;

    public long getAccTime() {
        return accTime;
    }

    public void setAccTime(long accTime) {
        this.accTime = accTime;
    }

    public List<ContactInfoV2> getAddList() {
        return addList;
    }

    public void setAddList(List<ContactInfoV2> addList) {
        this.addList = addList;
    }

    public List<DeleteContactInfo> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<DeleteContactInfo> deleteList) {
        this.deleteList = deleteList;
    }
}
