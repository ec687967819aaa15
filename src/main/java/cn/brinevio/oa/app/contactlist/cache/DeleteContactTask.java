/*
 * Chains contact sync into department sync. When the contacts are synced, it runs a
 * NestedDeleteTask through ContactManager.runDeptSync, and that task reads the department users
 * with this task's manager and callback. Errors from the contact step go to the callback.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.ContactStep;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;

import io.teldalio.common.http.InvocationError;

class DeleteContactTask extends ContactStep {
    final ContactManager manager;
    final DataCallback callback;

    DeleteContactTask(ContactManager _manager, DataCallback _callback) {
        // ContactStep is an inner class of ContactManager, so this qualified super call makes
        // _manager the step's enclosing instance.
        _manager.super();
        this.manager = _manager;
        this.callback = _callback;
    }

    @Override
    protected void onContactsSynced() {
        ContactManager.runDeptSync(manager, new NestedDeleteTask(this));
    }

    @Override
    protected void notifyError(InvocationError e) {
        callback.onFailure(e);
    }
}
