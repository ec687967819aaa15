/*
 * Screen density, width and height are read once and then cached in static fields; the dp/px
 * conversions use the cached density. The no-argument forms take the context from AppContextHolder
 * and throw SdkRuntimeException if it is unset. After the first read, later calls ignore their
 * context argument and any change in display metrics.
 */
package com.garbebex.sharkey.crypto;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

	/**
	 * -1 means not read yet; any value at or below zero makes the next call read the metrics
	 * again.
	 */
	private static float density = -1f;
	private static int screenWidth = -1;
	private static int screenHeight = -1;

	public static float getDensity() {
		Context context = AppContextHolder.getInstance().getContext();
		if (context == null) {
			throw new SdkRuntimeException("AppContextInit setApplicationContext must call first!");
		}
		return getDensity(context);
	}

	public static float getDensity(final Context context) {
		if (density <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			density = metrics.density;
		}
		return density;
	}

	public static int dpToPx(final float dp, final Context context) {
		// Adding 0.5 before the int cast rounds non-negative results to the nearest integer; for
		// example, 11dp at density 1.5 gives 16.5 + 0.5, which becomes 17.
		return (int) ((dp * getDensity(context)) + 0.5f);
	}

	public static int pxToDp(final float px, final Context context) {
		return (int) ((px / getDensity(context)) + 0.5f);
	}

	public static int dpToPx(final float dp) {
		return (int) ((dp * getDensity()) + 0.5f);
	}

	public static int pxToDp(final float px) {
		return (int) ((px / getDensity()) + 0.5f);
	}

	public static int getScreenWidth(final Context context) {
		if (screenWidth <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			DisplayUtils.screenWidth = metrics.widthPixels;
		}
		return screenWidth;
	}

	public static int getScreenHeight(final Context context) {
		if (screenHeight <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenHeight = metrics.heightPixels;
		}
		return screenHeight;
	}

	public static int getScreenWidth() {
		Context context = AppContextHolder.getInstance().getContext();
		if (context == null) {
			throw new SdkRuntimeException("AppContextInit setApplicationContext must call first!");
		}
		return getScreenWidth(context);
	}

	public static int getScreenHeight() {
		Context context = AppContextHolder.getInstance().getContext();
		if (context == null) {
			throw new SdkRuntimeException("AppContextInit setApplicationContext must call first!");
		}
		return getScreenHeight(context);
	}

	private DisplayUtils() {
	}
}
