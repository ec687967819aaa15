package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.GroupStep;

/**
 * Group step that reads the groups with the outer fetch task's manager and callback.
 */
class NestedFetchTask extends GroupStep {
    final FetchContactsTask fetchTask;

    NestedFetchTask(FetchContactsTask o, DataCallback _callback) {
        // GroupStep is an inner class of ContactManager, so the outer task's manager supplies its
        // enclosing instance.
        o.manager.super(_callback);
        this.fetchTask = o;
    }

    @Override
    protected void onGroupsSynced() {
        // 沿用外层任务的管理器与回调
        ContactManager.fetchGroups(fetchTask.manager, fetchTask.callback);
    }

}
