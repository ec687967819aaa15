/*
 * Replaces the stored common contacts for the manager's custId with a fetched list, inside one
 * ActiveAndroid transaction. The rows for that custId are deleted, then each entry is tagged with
 * custId and saved.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.Step;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.ResponseHandler;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;

import java.util.List;

class SaveCommonContactsTask extends ResponseHandler<List<CommonContactInfo>> {
    final ContactManager manager;

    SaveCommonContactsTask(ContactManager _manager, Step _step) {
        _manager.super(_step);
        this.manager = _manager;

    }

    @Override
    public void onPayload(List<CommonContactInfo> list) {
        // If the delete or any save throws, setTransactionSuccessful is skipped and endTransaction
        // in finally rolls back, so the old rows are kept.
        ActiveAndroid.beginTransaction();
        try {
            //移除旧数据
            new Delete().from(CommonContactInfo.class)
                    .where("CustId = ?", manager.custId)
                    .execute();
            // An empty list leaves no common-contact rows for this custId.
            for (CommonContactInfo c : list) {
                c.setCustId(manager.custId);
                c.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
