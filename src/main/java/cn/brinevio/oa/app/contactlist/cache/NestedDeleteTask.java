package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.DeptStep;

/**
 * Department step that runs the simple delete with the outer delete task's manager and callback.
 */
class NestedDeleteTask extends DeptStep {
    final DeleteContactTask deleteTask;

    NestedDeleteTask(DeleteContactTask o) {
        o.manager.super();
        this.deleteTask = o;
    }

    @Override
    protected void onDeptsSynced() {
        ContactManager.deleteSimple(deleteTask.manager, deleteTask.callback);
    }
}
