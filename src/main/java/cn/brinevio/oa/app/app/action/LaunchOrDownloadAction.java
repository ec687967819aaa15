/*
 * Button logic for the plain app list: it gives the same labels as AppAction, except that a
 * running download shows its progress as a percentage.
 */
package cn.brinevio.oa.app.app.action;

import android.content.Context;

import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.beans.AppInfo;

public class LaunchOrDownloadAction extends AppAction {

    public LaunchOrDownloadAction(Context context, AppInfo appInfo) {
        super(context, appInfo);
    }

    @Override
    public String getButtonText() {
        String result = "下载";
        if (InstallState.INSTALLED == getInstallState()) {
            result = "启动";
        }else if (ApkInstaller.apkExists(AppDownloadManager.DownloadTask.cacheFileFor(appInfo)) && downloadTask == null){
            downloadTask = new AppDownloadTask(context, appInfo);
            downloadTask.setState(DownloadStatus.FINISHED);
        }

        if (downloadTask != null) {
            if (downloadTask.refreshState() == DownloadStatus.UNDOWNLOAD) {
                result = "下载";
            } else if (downloadTask.refreshState() == DownloadStatus.RUNNING) {
                // With an unknown total of 0 the division is skipped and the label set earlier
                // stays.
                if (getMaxProgress() != 0) {
                    // Casting to long before multiplying keeps the product from overflowing int;
                    // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = "25%".
                    result = (long) getProgress() * 100 / getMaxProgress() + "%";
                }
            } else if (downloadTask.refreshState() == DownloadStatus.PAUSING) {
                result = "暂停";
            } else if (downloadTask.refreshState() == DownloadStatus.WAITING) {
                result = "等待";
            } else if (downloadTask.refreshState() == DownloadStatus.FINISHED) {
                result = InstallState.INSTALLED == getInstallState() ? "启动" : "安装";
            }else{
                result = "下载";
            }
        }
        return result;
    }
}
