/*
 * Applies an incremental group response. Deleted group ids are removed, and the added groups and
 * group-user links are saved. The acctime is then stored under a preference key built from custId
 * and uid, and in manager.groupAccTime.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.beans.GroupBaseInfo;
import cn.brinevio.oa.app.beans.GroupUserSimpleInfo;
import cn.brinevio.oa.app.beans.IncrementGroupInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.Step;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.ResponseHandler;

import java.util.List;

class IncrementGroupSync extends ResponseHandler<IncrementGroupInfo> {
    final ContactManager manager;

    IncrementGroupSync(ContactManager _manager, Step _step) {
        _manager.super(_step);
        this.manager = _manager;
    }

    @Override
    public void onPayload(IncrementGroupInfo response) {
        List<GroupBaseInfo> addList = response.getAddList();
        // The group-user links come from getDeptUserList on the group response.
        List<GroupUserSimpleInfo> userList = response.getDeptUserList();
        List<Long> deleteList = response.getDeleteList();
        long acctime = response.getAccTime();

        manager.groupDao.removeGroups(deleteList);
        manager.groupDao.saveGroups(addList);
        manager.groupDao.saveGroupUsers(userList);

        // This runs only after the three DAO calls return, so if any of them throws, the old
        // acctime stays in place.
        manager.prefs.edit().putLong("group_acctime_" + manager.custId +
                "_" + manager.uid, acctime).commit();

        manager.groupAccTime = acctime;
    }
}
