package cn.brinevio.oa.app.app.prefs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.download.AppDownloadManager;

import java.io.File;

/**
 * 应用下载的通知栏进度；每个下载任务一条通知，下载完成后点击安装
 */
public class NotificationHelper {

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showTask(AppDownloadManager.DownloadTask task) {
        String name = task.getAppInfo() != null && task.getAppInfo().getName() != null
                ? task.getAppInfo().getName() : "应用下载";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_default_icon)
                .setContentTitle(name);
        File file = task.getFinishedFile();
        if (file != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentText("下载完成，点击安装")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE));
        } else {
            long total = task.getBytesTotal();
            int percent = total > 0 ? (int) (task.getBytesDone() * 100 / total) : 0;
            String state = task.getState() == AppDownloadManager.DownloadState.PAUSED ? "已暂停" : "正在下载";
            builder.setContentText(state + " " + percent + "%")
                    .setProgress(100, percent, total <= 0)
                    .setOngoing(task.getState() == AppDownloadManager.DownloadState.STARTED);
        }
        manager.notify(System.identityHashCode(task), builder.build());
    }
}
