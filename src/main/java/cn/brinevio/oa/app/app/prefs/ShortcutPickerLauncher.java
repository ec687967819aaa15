/*
 * Opens AppEntranceActivity with the add action, passing the request code, the names and the icons
 * as extras, and expects a result under that same request code.
 */
package cn.brinevio.oa.app.app.prefs;

import android.app.Activity;
import android.content.Intent;

import cn.brinevio.oa.app.app.activity.AdditionalIcon;
import cn.brinevio.oa.app.app.activity.AppEntranceActivity;

import java.util.ArrayList;

public class ShortcutPickerLauncher {
	public static void startAddAppActivity(Activity activity, ArrayList<? extends AdditionalIcon> icons, ArrayList<String> names, final int requestCode) {
		final Intent intent = new Intent(activity, AppEntranceActivity.class);
		intent.setAction("action_app_add");
		final String key = "requestCode";
		intent.putExtra(key, requestCode);
		intent.putStringArrayListExtra("additional", names);
		intent.putParcelableArrayListExtra("AdditionalIcons", icons);
		activity.startActivityForResult(intent, requestCode);
	}
}
