/*
 * The _callback goes only to the GroupStep constructor, through a qualified super call bound to
 * _manager. The group read that follows the sync reports to the separately kept retryCallback.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.GroupStep;

/**
 * Group step that reads the groups with the retry callback.
 */
class RetryContactsTask extends GroupStep {
    final ContactManager manager;
    final DataCallback retryCallback;

    RetryContactsTask(ContactManager _manager, DataCallback _callback, DataCallback
            _retryCallback) {
        _manager.super(_callback);
        this.manager = _manager;
        retryCallback = _retryCallback;
    }

    @Override
    protected void onGroupsSynced() {
        // Results go to retryCallback, not to the callback that GroupStep holds.
        ContactManager.fetchGroups(manager, retryCallback);
    }
}
