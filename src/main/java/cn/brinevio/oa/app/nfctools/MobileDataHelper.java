/*
 * Reads and flips the device's mobile data switch by reflection into hidden telephony and
 * connectivity services. The ensure methods check the state through isDataEnabled and call
 * toggleMobileData only when it differs from the wanted one; the toggle reads the state again and
 * sets the opposite. Up to FROYO the state comes from TelephonyManager and changes go through its
 * internal telephony object; on later levels both go through the mService object inside
 * ConnectivityManager. The named reflection errors are printed where they occur, and
 * toggleMobileData drops any exception it sees.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MobileDataHelper {

	/**
	 * Gets the private getITelephony result from TelephonyManager, then calls
	 * enableDataConnectivity or disableDataConnectivity on it with no arguments; getDeclaredMethod
	 * looks only at methods declared on that runtime class, and every reflection error goes to the
	 * caller.
	 */
	private static void setTelephonyDataEnabled(boolean enable, Context ctx)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		Method getITMthd = TelephonyManager.class
				.getDeclaredMethod("getITelephony");
		Object obj = null;
		getITMthd.setAccessible(true);
		obj = getITMthd.invoke(tm);

		Method enMthd = null;
		if (enable) {
			enMthd = obj.getClass().getDeclaredMethod(
					"enableDataConnectivity");
		} else {
			enMthd = obj.getClass().getDeclaredMethod(
					"disableDataConnectivity");
		}

		enMthd.setAccessible(true);
		enMthd.invoke(obj);
	}

	protected static boolean isDataEnabled(Context ctx) {

		boolean enabled = true;

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// CONNECTED, CONNECTING and SUSPENDED all count as enabled, so a suspended link still
			// reports true; DISCONNECTED and any other value count as disabled.
			switch (tm.getDataState()) {
			case TelephonyManager.DATA_CONNECTED:
			case TelephonyManager.DATA_CONNECTING:
			case TelephonyManager.DATA_SUSPENDED:
				enabled = true;
				break;

			case TelephonyManager.DATA_DISCONNECTED:
			default:
				enabled = false;
			}

		} else {
			// Later levels ask for the switch setting rather than the live link state, so data can
			// read as enabled with no connection up.
			enabled = queryMobileDataEnabled(ctx);
		}

		return enabled;
	}

	/**
	 * A failed query reads as disabled, so here it still triggers a toggle, which then queries
	 * again and picks its direction itself.
	 */
	public static void ensureDataEnabled(Context ctx) {
		if (!isDataEnabled(ctx)) {
			toggleMobileData(ctx);
		}
	}

	public static void ensureDataDisabled(Context ctx) {
		if (isDataEnabled(ctx)) {
			toggleMobileData(ctx);
		}
	}

	// Flips the current mobile data state through hidden system APIs
	public static void toggleMobileData(Context ctx) {

		// Any exception on either path ends up in the empty catch below, so callers get no sign
		// that the state did not change.
		try {

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				if (isDataEnabled(ctx)) {
					setTelephonyDataEnabled(false, ctx);
				} else {
					setTelephonyDataEnabled(true, ctx);
				}
			} else {
				if (queryMobileDataEnabled(ctx)) {
					setMobileDataEnabled(ctx, false);
				} else {
					setMobileDataEnabled(ctx, true);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Reads ConnectivityManager's private mService field and calls its getMobileDataEnabled;
	 * Class.forName on the runtime class name resolves that same class. Each caught reflection
	 * error is printed and the method returns false, so a failure looks the same as data switched
	 * off.
	 */
	private static boolean queryMobileDataEnabled(Context context) {

		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			final Class<?> conmanClass = Class
					.forName(conMan.getClass().getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(conMan);

			final Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			final Method getMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);

			return (Boolean) getMobileDataEnabledMethod
					.invoke(iConnectivityManager);

		} catch (ClassNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (NoSuchFieldException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (SecurityException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (NoSuchMethodException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalArgumentException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalAccessException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (InvocationTargetException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return false;
	}

	/**
	 * Same route as queryMobileDataEnabled. Failures are printed and not rethrown.
	 */
	private static void setMobileDataEnabled(Context context, boolean enabled) {

		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			final Class<?> conmanClass = Class
					.forName(conMan.getClass().getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(conMan);
			final Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			// Boolean.TYPE picks the overload with a primitive boolean parameter; invoke boxes
			// enabled and unwraps it for the call.
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

		} catch (ClassNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (NoSuchFieldException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (SecurityException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (NoSuchMethodException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalArgumentException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalAccessException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (InvocationTargetException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
