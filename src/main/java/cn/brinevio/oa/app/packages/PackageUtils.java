package cn.brinevio.oa.app.packages;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.brinevio.oa.app.MainApplication;

/**
 * 按包名查询和打开本机应用
 */
public class PackageUtils {

    /**
     * True when the package is installed and has a launcher entry to open it by.
     */
    public static boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        PackageManager pm = MainApplication.getAppContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
