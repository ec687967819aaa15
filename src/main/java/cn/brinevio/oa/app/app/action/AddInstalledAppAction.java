package cn.brinevio.oa.app.app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.brinevio.oa.app.beans.AppInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AddInstalledAppAction extends AppAction{

    public AddInstalledAppAction(Context context, AppInfo appInfo) {
        super(context, appInfo);
    }

    @Override
    public void onAdded(int position) {
        Intent data = new Intent();
        data.putExtra("pkg", appInfo.getPackageName());
        // This value is null when the icon lookup in getIconUrl failed.
        data.putExtra("iconUrl", getIconUrl());
        data.putExtra("appName", appInfo.getTitle(context));
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        Toast.makeText(context, "已添加", Toast.LENGTH_LONG).show();
        ((Activity) context).finish();
    }

    public String getIconUrl() {
        PackageManager packageManager = context.getPackageManager();
        String url = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.getPackageName(), 0);
            url = "res://" + packageManager.getResourcesForApplication(appInfo.getPackageName()).getResourceName(applicationInfo.icon);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return url;
    }

}
