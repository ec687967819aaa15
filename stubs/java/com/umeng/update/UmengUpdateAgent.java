// Stand-in for the Umeng auto-update SDK (com.umeng.update), which no registry serves. The update
// service itself is outside: a check answers "timed out" (status 3) unless a test's own call has
// published a newer version with publish().
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_YES = 0;
    private static final int STATUS_NO_WIFI = 2;
    private static final int STATUS_TIMEOUT = 3;

    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener listener;
    private static UpdateResponse published;

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Makes the update service offer this version from now on (null: the service is unreachable).
     */
    public static void publish(UpdateResponse response) {
        published = response;
    }

    /**
     * Asks the update service. The answer arrives later on the main thread, so a listener set
     * right after this call still receives it.
     */
    public static void update(final Context context) {
        final int status;
        if (updateOnlyWifi && !onWifi(context)) {
            status = STATUS_NO_WIFI;
        } else {
            status = published != null ? STATUS_YES : STATUS_TIMEOUT;
        }
        final UpdateResponse response = published;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
            }
        });
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
    }

    /**
     * True when the user chose to ignore exactly this version.
     */
    public static boolean isIgnore(Context context, UpdateResponse response) {
        return response != null && response.version != null
                && response.version.equals(prefs(context).getString("ignore_version", null));
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .setNeutralButton("忽略该版", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putString("ignore_version", response.version).commit();
                    }
                })
                .show();
    }
}
