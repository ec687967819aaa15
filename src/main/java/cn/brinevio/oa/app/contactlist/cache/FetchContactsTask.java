/*
 * Chains contact sync into group sync. When the contacts are synced, it runs a NestedFetchTask
 * through ContactManager.runGroupSync, and that task reads the groups with this task's manager and
 * callback. Errors from the contact step go to the same callback.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.ContactStep;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;

import io.teldalio.common.http.InvocationError;

class FetchContactsTask extends ContactStep {
    final ContactManager manager;
    final DataCallback callback;

    FetchContactsTask(ContactManager _manager, DataCallback _callback) {
        // This qualified super call makes _manager the enclosing instance of the inner
        // ContactStep.
        _manager.super();
        this.manager = _manager;
        this.callback = _callback;
    }

    @Override
    protected void onContactsSynced() {
        ContactManager.runGroupSync(manager, new NestedFetchTask(this, callback));
    }

    @Override
    protected void notifyError(InvocationError e) {
        callback.onFailure(e);
    }
}
