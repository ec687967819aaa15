/*
 * Applies an incremental contact response to local storage. Added contacts are initialised and
 * saved, and deleted entries are removed. The response's acctime is then stored both in shared
 * preferences, under a key built from custId and uid, and in manager.contactAccTime. The Step
 * passed in only goes to the ResponseHandler constructor.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeleteContactInfo;
import cn.brinevio.oa.app.beans.IncrementContactInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.Step;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.ResponseHandler;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.TraceLog;

import java.util.List;

class IncrementContactSync extends ResponseHandler<IncrementContactInfo> {
    final ContactManager manager;

    IncrementContactSync(ContactManager _manager, Step _step) {
        _manager.super(_step);
        this.manager = _manager;
    }

    @Override
    public void onPayload(IncrementContactInfo response) {
        // A null response returns before anything is written, so the stored acctime stays
        // unchanged.
        if (response == null) {
            return;
        }
        LogUtils.log("ConagerV2", "获取<联系人>增量信息成功√");
        List<ContactInfoV2> addList = response.getAddList();
        List<DeleteContactInfo> deleteList = response.getDeleteList();
        long acctime = response.getAccTime();

        TraceLog.start("联系人同步数据库");
        LogUtils.log("ConagerV2", "<联系人>增量信息同步数据库...");
        if (addList != null) {
            for (ContactInfoV2 u : addList) {
                // Only logs the names of two fixed user ids and changes no data.
                if (u.getUserId() == 251665 || u.getUserId() == 251666) {
                    LogUtils.log("ConagerV2", "-------username: " + u.getName());
                }
            }
        }
        if (addList != null && addList.size() != 0) {
            for (ContactInfoV2 ctInfo : addList) {
                // init() runs on every added contact before the whole list goes to saveContacts in
                // one call.
                ctInfo.init();
            }
            manager.contactDao.saveContacts(addList);
        }

        if (deleteList != null && deleteList.size() != 0) {
            for (DeleteContactInfo c : deleteList) {
                LogUtils.log("ConagerV2", "id:" + c.getId() + " type:" + c.getType());
            }
            manager.contactDao.removeContacts(deleteList);
        }

        // The acctime is written even when both lists are null or empty. For custId 5 and uid 9
        // the key is contact_acctime_5_9, and commit() writes it synchronously.
        manager.prefs.edit().putLong("contact_acctime_" + manager.custId +
                "_" + manager.uid, acctime).commit();

        LogUtils.log("ConagerV2", "<联系人>版本号:contact_acctime_" + manager.custId + "_" + manager.uid);

        manager.contactAccTime = acctime;
        LogUtils.log("ConagerV2", "<联系人>增量信息同步数据库成功√");
        TraceLog.stop();
    }
}
