/*
 * Keeps app settings in private SharedPreferences files: a "SystemSettings" file that can be
 * cleared whole, and two one-time prompt flags in the "dashboard_promt_state" file. Each flag
 * reads true until its dismiss method writes false, so a dismiss method and its check must use the
 * same file name and key.
 */
package cn.brinevio.oa.app.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	//////////////////////////// System Settings ////////////////////////////

	public static SharedPreferences getSystemSettings(
			final Context context) {
		return context.getSharedPreferences("SystemSettings",
				Context.MODE_PRIVATE);
	}

	public static void clearSystemSettings(Context ctx) {
		// commit writes at once and returns whether it succeeded; that result is dropped here.
		getSystemSettings(ctx).edit().clear().commit();
	}
	
	//////////////////////////// Prompt State ////////////////////////////

	/**
	 * v1 dismiss
	 */
	public static void dismissPromptV1(final Context ctx) {
		final String name = "dashboard_promt_state";
		final SharedPreferences settings = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		// The V1 and V2 pairs share one file and differ only by key.
		final String key = "isFirstForPromtV2_1";
		editor.putBoolean(key, false);
		editor.commit();
	}

	/**
	 * v1 state
	 */
	public static boolean isPromptV1Pending(final Context ctx) {
		final String name = "dashboard_promt_state";
		final SharedPreferences settings = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		final String key = "isFirstForPromtV2_1";
		// The default true means the prompt counts as pending on a fresh install or after app data
		// is cleared.
		return settings.getBoolean(key, true);
	}
	
	/**
	 * v2 dismiss.
	 */
	public static void dismissPromptV2(final Context ctx) {
		final String name = "dashboard_promt_state";
		final SharedPreferences settings = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		final String key = "isFirstForPromtV2_2";
		editor.putBoolean(key, false);
		editor.commit();
	}

	/**
	 * v2 state
	 */
	public static boolean isPromptV2Pending(final Context ctx) {
		final String name = "dashboard_promt_state";
		final SharedPreferences settings = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		final String key = "isFirstForPromtV2_2";
		return settings.getBoolean(key, true);
	}
}
