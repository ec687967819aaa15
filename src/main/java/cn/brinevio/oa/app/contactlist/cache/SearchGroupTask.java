package cn.brinevio.oa.app.contactlist.cache;

import cn.brinevio.oa.app.contactlist.cache.ContactManager.ContactStep;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;

import io.teldalio.common.http.InvocationError;

/**
 * Contact step that searches contacts by name for the query. Errors go to the same callback as the
 * search.
 */
class SearchGroupTask extends ContactStep {
    final ContactManager manager;
    final DataCallback callback;
    final String query;

    SearchGroupTask(ContactManager _manager, DataCallback _callback, String _query) {
        _manager.super();
        this.manager = _manager;
        this.callback = _callback;
        this.query = _query;
    }

    @Override
    protected void onContactsSynced() {
        ContactManager.searchContactsByName(manager, callback, query);
    }

    @Override
    protected void notifyError(InvocationError e) {
        callback.onFailure(e);
    }
}
