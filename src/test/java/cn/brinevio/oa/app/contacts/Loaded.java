package cn.brinevio.oa.app.contacts;

import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;

import io.teldalio.common.http.InvocationError;

/**
 * Collects what a ContactManager load delivers.
 */
class Loaded<T> implements ContactManager.DataCallback<T> {
    T value;
    InvocationError error;
    boolean done;

    @Override
    public void onSuccess(T response) {
        value = response;
        done = true;
    }

    @Override
    public void onFailure(InvocationError e) {
        error = e;
        done = true;
    }

    T await() throws Exception {
        ServerTestCase.waitFor(() -> done);
        if (error != null) {
            throw new AssertionError("load failed: " + error.getErrorType());
        }
        return value;
    }
}
