/*
 * Storage contract for departments, their users and their details. The incremental department sync
 * calls removeDepts, saveDepts and saveDeptUsers in that order, and the other loaders read
 * departments back by lists of ids.
 */
package cn.brinevio.oa.app.contactlist.sync.store;

import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptInfo;
import cn.brinevio.oa.app.beans.DeptUserSimpleInfo;

import java.util.List;

public interface DeptDao {

    List<DeptDetailInfo> loadAllDeptDetails();

    void saveDepts(List<DeptInfo> dList);

    List<DeptUserSimpleInfo> loadDeptAdmins();

    void saveDeptUsers(List<DeptUserSimpleInfo> dList);

    /**
     * 加载所有指定id的部门详细信息
     *
     * @param ids 部门id集合
     * @return 部门详细对象集合
     */
    List<DeptDetailInfo> loadDeptDetails(List<Long> ids);

    /**
     * Receives the deleted ids straight from the incremental response.
     */
    void removeDepts(List<Long> ids);

    List<DeptDetailInfo> loadDeptSummaries(List<Long> ids);

    List<String> loadDeptContactIds(List<Long> ids);

    List<ContactInfoV2> loadDeptContacts(List<Long> ids);

}
