package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.CommonContactStep;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;

/**
 * Common-contact step that reads the common contacts with retryCallback. _callback only goes to
 * the CommonContactStep constructor.
 */
class RetryableDeptTask extends CommonContactStep {
    final ContactManager manager;
    final DataCallback retryCallback;

    RetryableDeptTask(ContactManager _manager, DataCallback _callback, DataCallback
            _retryCallback) {
        _manager.super(_callback);
        this.manager = _manager;
        this.retryCallback = _retryCallback;
    }

    @Override
    protected void onCommonContactsSynced() {
        ContactManager.fetchCommonContacts(manager, retryCallback);
    }

}
