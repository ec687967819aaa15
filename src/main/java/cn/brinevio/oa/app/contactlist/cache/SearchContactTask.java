/*
 * Contact step that, once contacts are synced, runs ContactManager.searchContact with the stored
 * query and reports to the callback. Sync errors go to the same callback.
 */
package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.ContactStep;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;

import io.teldalio.common.http.InvocationError;

class SearchContactTask extends ContactStep {
    final ContactManager manager;
    final DataCallback callback;
    /**
     * The query is fixed at construction and passed unchanged to the search once the sync
     * finishes.
     */
    final String query;

    SearchContactTask(ContactManager _manager, DataCallback _callback, String _query) {
        _manager.super();
        this.manager = _manager;
        this.callback = _callback;
        this.query = _query;
    }

    @Override
    protected void onContactsSynced() {
        ContactManager.searchContact(manager, callback, query);
    }

    @Override
    protected void notifyError(InvocationError e) {
        callback.onFailure(e);
    }
}
