/*
 * Drives one app's button in a list. execute either launches the installed app or starts, pauses,
 * resumes or installs its download through an AppDownloadTask, and getButtonText reports the
 * matching label. The action registers itself as the listener of the download manager's task and
 * sends every callback on as one ActionCallback.onChanged call, throttling progress updates.
 * downloadTask is created lazily by execute, getButtonText or resumeDownload and then reused, so
 * later calls act on the same task.
 */
package cn.brinevio.oa.app.app.action;

import android.content.Context;

import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.beans.AppInfo;
import cn.brinevio.oa.app.utils.StatUtils;

import io.teldalio.common.http.InvocationError;

import java.io.File;

public class AppAction implements AppDownloadManager.DownloadListener {
    protected Context context;
    protected AppInfo appInfo;
    protected AppDownloadTask downloadTask;
    protected ActionCallback listener;
    /**
     * Wall-clock time of the last progress notification; 0 means none has been sent yet.
     */
    private long lastProgressTime = 0L;

    public AppAction(Context context, AppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public void execute() {
        // Installed apps go to installApp, which launches them here and is overridden by
        // subclasses; every other app goes through the download state machine.
        if (InstallState.INSTALLED == getInstallState()) {
            installApp();
        } else {
            startDownload();
        }
        // The listener is attached after startDownload because runAction creates the manager task
        // for a fresh download, and addListener does nothing while that task is missing.
        if (downloadTask != null) {
            downloadTask.addListener(this);
        }
    }

    public void startDownload() {
        // Reusing the existing task lets repeated clicks toggle it: runAction pauses a RUNNING
        // task and resumes a PAUSING one.
        if (downloadTask == null) {
            downloadTask = new AppDownloadTask(context, appInfo);
        }
        downloadTask.runAction();
    }

    public InstallState getInstallState() {
        return ApkInstaller.isInstalled(context, appInfo.getPackageName())
                ? InstallState.INSTALLED : InstallState.UNINSTALLED;
    }

    protected void installApp() {
        ApkInstaller.launchApp(context, appInfo.getPackageName());
        StatUtils.onEvent("0504");
    }

    public String getButtonText() {
        String result = "下载";
        if (InstallState.INSTALLED == getInstallState()) {
            result = "启动";
        }else if (ApkInstaller.apkExists(AppDownloadManager.DownloadTask.cacheFileFor(appInfo)) && downloadTask == null){
            downloadTask = new AppDownloadTask(context, appInfo);
            downloadTask.setState(DownloadStatus.FINISHED);
        }
        if (downloadTask != null) {
            // refreshState is evaluated again in each branch, so the label follows the latest
            // manager state.
            if (downloadTask.refreshState() == DownloadStatus.UNDOWNLOAD) {
                result = "下载";
            } else if (downloadTask.refreshState() == DownloadStatus.PAUSING) {
                result = "暂停";
            } else if (downloadTask.refreshState() == DownloadStatus.WAITING) {
                result = "等待";
            } else if (downloadTask.refreshState() == DownloadStatus.FINISHED) {
                result = InstallState.INSTALLED == getInstallState() ? "启动" : "安装";
            } else {
                result = "下载";
            }
        }
        return result;
    }

    public int getProgress() {
        // Byte counts are narrowed to int for progress widgets; 0 is returned before any task
        // exists.
        return downloadTask != null ? (int) downloadTask.getTask().getBytesDone() : 0;
    }

    public int getMaxProgress() {
        return downloadTask != null ? (int) downloadTask.getTask().getBytesTotal() : 0;
    }

    public void resumeDownload() {
        if (downloadTask == null) {
            downloadTask = new AppDownloadTask(context, appInfo);
        }
        // Only attaches the listener when the manager knows the download or it is already marked
        // finished; an UNDOWNLOAD task is left untouched.
        if (downloadTask.canStart(appInfo)) {
            downloadTask.addListener(this);
        }
    }

    public void onAdded(int position) {
        //do nothing
    }

    @Override
    public void onError(InvocationError error) {
        notifyListener();
    }

    public void onFileReady(File result) {
        notifyListener();
    }

    @Override
    public void onStarted() {
        notifyListener();
    }

    @Override
    public void onFinished(File result) {
        onFileReady(result);
    }

    // Notifies at most once per second, and always when the download completes.
    @Override
    public void onProgress(long bytesDone, long bytesTotal) {
        long progressCallTime = System.currentTimeMillis();
        // With the previous notification at 10,000 ms, a call at 10,800 is skipped and one at
        // 11,001 goes through; a call where bytesDone equals bytesTotal passes at any time.
        if (lastProgressTime == 0 || progressCallTime - lastProgressTime > 1000 || bytesDone == bytesTotal) {
            lastProgressTime = progressCallTime;
            notifyListener();
        }

    }

    @Override
    public void onStateChanged(AppDownloadManager.DownloadState state) {
        notifyListener();
    }

    private void notifyListener(){
        if(listener!=null){
            listener.onChanged();
        }
    }

    public void setListener(ActionCallback listener){
        this.listener = listener;
    }
}
