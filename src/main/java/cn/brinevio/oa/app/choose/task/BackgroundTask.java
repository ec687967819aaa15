/*
 * load() executes the AsyncTask, whose worker thread runs doLoad; by default doLoad calls onLoaded
 * there, off the UI thread.
 */
package cn.brinevio.oa.app.choose.task;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void,Void,Void> {

    @Override
    protected Void doInBackground(Void... params) {
        return doLoad(params);
    }

    protected Void doLoad(Void... params) {
        onLoaded();
        return null;
    }

    public void onLoaded() {

    }

    public void load() {
        super.execute();
    }
}
