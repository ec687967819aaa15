/*
 * Applies an incremental department response. It removes the deleted department ids, saves the
 * added departments and saves the department-user links. It then records the response's acctime
 * under a preference key built from custId and uid, and in manager.deptAccTime.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.beans.DeptInfo;
import cn.brinevio.oa.app.beans.DeptUserSimpleInfo;
import cn.brinevio.oa.app.beans.IncrementDeptInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.Step;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.ResponseHandler;
import cn.brinevio.oa.app.utils.LogUtils;

import java.util.List;

class IncrementDeptSync extends ResponseHandler<IncrementDeptInfo> {
    final ContactManager manager;

    IncrementDeptSync(ContactManager _manager, Step _step) {
        _manager.super(_step);
        this.manager = _manager;
    }

    @Override
    public void onPayload(IncrementDeptInfo response) {
        List<DeptInfo> addList = response.getAddList();
        List<Long> deleteList = response.getDeleteList();
        List<DeptUserSimpleInfo> userList = response.getDeptUserList();
        // Only logs the user ids of one fixed department id and does not touch stored data.
        for (DeptUserSimpleInfo u : userList) {
            if (u.getDeptId() == 212953) {
                LogUtils.log("ConagerV2", "-------userId: " + u.getUserId());
            }
        }
        long acctime = response.getAccTime();

        // Deletes are applied before the added departments and user links are saved.
        manager.deptDao.removeDepts(deleteList);
        manager.deptDao.saveDepts(addList);
        manager.deptDao.saveDeptUsers(userList);

        // The key uses the dept_acctime_ prefix, for example dept_acctime_5_9, and is written only
        // after all three DAO calls return.
        manager.prefs.edit().putLong("dept_acctime_" + manager.custId +
                "_" + manager.uid, acctime).commit();

        manager.deptAccTime = acctime;
    }
}
