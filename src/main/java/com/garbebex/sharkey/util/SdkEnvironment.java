/*
 * Keeps one lazily created instance that holds an Android context. Configuration values are read
 * from a properties resource found through that context's class.
 */
package com.garbebex.sharkey.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.InputStream;
import java.util.Properties;

public class SdkEnvironment {
	// 上下文
	private static Context context;
	// 单例
	private static SdkEnvironment instance = null;

	private SdkEnvironment(Context context) {
		SdkEnvironment.context = context;
	}

	public static SdkEnvironment getInstance(Context context) {
		// The first call's context is kept; later calls ignore their argument.
		if (null == instance) {
			instance = new SdkEnvironment(context);
		}
		return instance;
	}

	private Properties loadProperties(Context mContext, String path) {

		InputStream in;
		Properties prop = new Properties();
		try {
			Class<?> clazz = mContext.getClass();
			in = clazz.getResourceAsStream(path);
			// If the resource is missing, the stream is null and load throws; the exception is
			// printed and an empty Properties is returned.
			prop.load(in);
			in.close();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return prop;
	}

	public String getConfig(String key) {
		// The file is reread on every call, and a missing key returns null.
		Properties p = loadProperties(context, "/com/garbebex/sharkey/network/config/config.txt");
		return (String) p.get(key);
	}

}
