/*
 * Wraps one app's entry in AppDownloadManager as a DownloadStatus and acts on it. The constructor
 * gets the starting status from refreshState. runAction then installs, resumes, pauses or starts
 * the download depending on that stored status, and getTask and refreshState share one manager
 * task that is looked up lazily and cached. setState lets a caller mark an already downloaded APK
 * as FINISHED when no manager task exists.
 */
package cn.brinevio.oa.app.app.action;

import android.content.Context;

import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.beans.AppInfo;

public class AppDownloadTask {

    protected Context context;
    /**
     * Null until the manager reports a task for the package or runAction starts one.
     */
    protected AppDownloadManager.DownloadTask task;
    protected AppInfo appInfo;
    /**
     * Last status computed by refreshState or forced through setState; runAction reads it without
     * refreshing.
     */
    protected DownloadStatus state;

    public AppDownloadTask(Context context, AppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
        this.state = refreshState();
    }

    public void runAction(){
        // The status does not change between the checks below, so at most one branch acts per
        // call, and WAITING does nothing.
        if (DownloadStatus.FINISHED == state) {
            ApkInstaller.installApk(context, AppDownloadManager.DownloadTask.cacheFileFor(appInfo));
        }
        if (DownloadStatus.PAUSING == state) {
            task.resume();
        }
        if (DownloadStatus.RUNNING == state) {
            task.pause();
        }
        if (DownloadStatus.UNDOWNLOAD == state){
            // The new manager task is stored so addListener and getTask can reach it without
            // another lookup.
            task = AppDownloadManager.startDownload(context, appInfo);
        }
        if (DownloadStatus.WAITING == state){
        }
    }

    /**
     * Looks up the manager task lazily and caches it. A manager state not listed here keeps the
     * previous status. With no manager task, the result is UNDOWNLOAD, unless setState marked an
     * APK that is already downloaded as FINISHED.
     */
    public DownloadStatus refreshState() {
        if (AppDownloadManager.hasTask(appInfo.getPackageName())) {
            if (task == null) {
                task = AppDownloadManager.getTask(appInfo.getPackageName());
            }

            // This local shadows the field: it holds the manager's state, while this.state holds
            // the mapped DownloadStatus.
            AppDownloadManager.DownloadState state = task.getState();

            if (AppDownloadManager.DownloadState.STARTED == state) {
                this.state = DownloadStatus.RUNNING;
            }
            if (AppDownloadManager.DownloadState.PAUSED == state) {
                this.state = DownloadStatus.PAUSING;
            }
            if (AppDownloadManager.DownloadState.IDLE == state) {
                this.state = DownloadStatus.WAITING;
            }
            if (AppDownloadManager.DownloadState.FINISHED == state) {
                this.state = DownloadStatus.FINISHED;
            }
        }else if (this.state != DownloadStatus.FINISHED) {
            this.state = DownloadStatus.UNDOWNLOAD;
        }

        return this.state;
    }

    public void setState(DownloadStatus state){
        this.state = state;
    }

    public AppDownloadManager.DownloadTask getTask() {
        if (task == null) {
            task = AppDownloadManager.getTask(appInfo.getPackageName());
        }
        return task;
    }

    public boolean canStart(AppInfo appInfo) {
        // True for any status other than UNDOWNLOAD, including WAITING and FINISHED.
        return refreshState() != DownloadStatus.UNDOWNLOAD;
    }

    public void addListener(AppDownloadManager.DownloadListener listener) {
        // Without a manager task the listener is dropped, so this call must come after the call
        // that creates or fetches the task.
        if (task != null) {
            task.setListener(listener);
        }
    }
}
