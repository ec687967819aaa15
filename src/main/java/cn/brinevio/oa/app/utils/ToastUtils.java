/*
 * Shows short or long toasts through the application context, so no activity is needed; the int
 * overload takes a string resource id.
 */
package cn.brinevio.oa.app.utils;

import android.widget.Toast;

import cn.brinevio.oa.app.MainApplication;

public class ToastUtils {

	public static void showToast(String msg) {
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(int msg) {
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
