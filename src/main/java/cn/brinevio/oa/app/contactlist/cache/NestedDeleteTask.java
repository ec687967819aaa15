package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.DeptStep;

/**
 * Department step that reads the department users with the outer delete task's manager and
 * callback.
 */
class NestedDeleteTask extends DeptStep {
    final DeleteContactTask deleteTask;

    NestedDeleteTask(DeleteContactTask o) {
        o.manager.super();
        this.deleteTask = o;
    }

    @Override
    protected void onDeptsSynced() {
        ContactManager.fetchDeptUsers(deleteTask.manager, deleteTask.callback);
    }
}
