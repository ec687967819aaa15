/*
 * Creates an AlertDialog.Builder themed for the running API level: unthemed before Honeycomb, Holo
 * Light before Ice Cream Sandwich, and device-default light otherwise.
 */
package cn.brinevio.oa.app.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class AlertDialogHelper {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static AlertDialog.Builder createAlertBuilder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        }

        // Reached only from Ice Cream Sandwich on, the level that @TargetApi declares.
        return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

}
