/*
 * Picks an app for the calling screen instead of launching it. Whether the app is installed or a
 * download has just been started, it ends the host Activity with RESULT_OK and an Intent carrying
 * the package, icon URL, name and cached APK path.
 */
package cn.brinevio.oa.app.app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.beans.AppInfo;

public class AddDownloadedAppAction extends AppAction{

    public AddDownloadedAppAction(Context context, AppInfo appInfo) {
        super(context, appInfo);
    }

    @Override
    public void startDownload() {
        // The download is started and the screen closes right away without waiting for it to
        // complete; the result only points at the APK's cache path.
        super.startDownload();
        finishWithResult();
    }

    @Override
    protected void installApp() {
        finishWithResult();
    }

    public void finishWithResult(){
        Intent data = new Intent();
        data.putExtra("pkg", appInfo.getPackageName());
        data.putExtra("iconUrl", appInfo.getIcon());
        data.putExtra("appName", appInfo.getName());
        data.putExtra("file", AppDownloadManager.DownloadTask.cacheFileFor(appInfo).getAbsolutePath());
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        Toast.makeText(context, "已添加", Toast.LENGTH_LONG).show();
        ((Activity) context).finish();
    }

    @Override
    public String getButtonText() {
        return InstallState.INSTALLED == getInstallState() ? "添加" : "安装";
    }
}
