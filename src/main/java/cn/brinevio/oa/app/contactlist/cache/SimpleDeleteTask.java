package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DeptStep;

/**
 * Department step that reads the department users directly with its own manager and callback,
 * with no outer task.
 */
class SimpleDeleteTask extends DeptStep {
    final ContactManager manager;
    final DataCallback callback;

    SimpleDeleteTask(ContactManager _manager, DataCallback _callback) {
        _manager.super();
        this.manager = _manager;
        this.callback = _callback;
    }

    @Override
    protected void onDeptsSynced() {
            ContactManager.fetchDeptUsers(manager, callback);
    }
}
