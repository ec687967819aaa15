/*
 * Runs an update check through UmengUpdateAgent and shows its dialog for an update the user has
 * not ignored. A static flag records that the dialog was shown, so checkForUpdateOnce skips checks
 * until resetDialogShown clears it.
 */
package cn.brinevio.oa.app.app.prefs;

import android.content.Context;

import cn.brinevio.oa.app.utils.LogUtils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public final class UpdateHelper {
	private static boolean updateDialogShown;

	public static final void checkForUpdate(final Context context) {
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
					// Only status 0 is handled; every other status does nothing.
					case 0: // has update
						if(!UmengUpdateAgent.isIgnore(context, updateInfo)){
							UmengUpdateAgent.showUpdateDialog(context, updateInfo);
							// Set only when the dialog is shown, so an ignored update still lets
							// checkForUpdateOnce check again.
							updateDialogShown = true;
						} else {
							LogUtils.info("UpdateHelper", "update had been ignored by user.");
						}
						break;
					default:
				}
			}
		});
	}

	public static final void checkForUpdateOnce(Context context) {
		if(!updateDialogShown) {
			checkForUpdate(context);
		}
	}

	public static final void resetDialogShown() {
		updateDialogShown = false;
	}
}
