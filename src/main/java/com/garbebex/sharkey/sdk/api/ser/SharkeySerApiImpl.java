/*
 * Lazily created singleton that forwards device checks, info uploads, binding and unbinding to the
 * http.sdk business classes. Each public method first rejects an empty serial number or phone
 * number, or a device type that DeviceTypeResolver cannot map to a code, by throwing
 * IllegalArgumentException. It then calls the business class with that code plus the host app's
 * package name and signing-certificate SHA-1. Failures during the remote call are logged and
 * swallowed, so the returned SerRes is left without setRes being called. Both app-identity lookups
 * read the Context from SharkeyFuncImpl.ApiRegistry, which must be populated beforehand.
 */
package com.garbebex.sharkey.sdk.api.ser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garbebex.sharkey.util.DeviceTypeResolver;
import com.garbebex.sharkey.http.sdk.BindBusiness;
import com.garbebex.sharkey.http.sdk.CheckBusiness;
import com.garbebex.sharkey.http.sdk.DeviceInfoBusiness;
import com.garbebex.sharkey.http.sdk.UnbindBusiness;
import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.ser.bean.SerRes;
import com.garbebex.sharkey.sdk.digest.DigestUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeySerApiImpl implements ISharkeySerApi {
	private final static Logger logger = LoggerFactory
			.getLogger(SharkeySerApiImpl.class.getSimpleName());

	private static ISharkeySerApi instance;
	private static final Object lock = new Object();
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private SharkeySerApiImpl() {
	}

	/**
	 * Checks without the lock first so later calls skip synchronisation; the second check inside
	 * the lock stops two racing threads from each creating an instance.
	 */
	public static ISharkeySerApi getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharkeySerApiImpl();
				}
			}
		}
		return instance;
	}
	
	@Override
	public SerRes checkDeviceValidity(String deviceSn, int deviceType,
			String mobile) {
		SerRes ser = new SerRes();
		// The order of the checks decides which error a caller sees when several arguments are
		// bad: serial first, then type, then mobile.
		if (null == deviceSn || deviceSn.length() == 0) {
			logger.error("Illegal deviceSn is null");
			throw new IllegalArgumentException("deviceSn is null");
		}

		// Maps the numeric type to the string code passed to the business call; null means the
		// type is unknown.
		String type = DeviceTypeResolver.getCodeLong(deviceType);
		if (null == type) {
			logger.error("Illegal deviceType: " + deviceType);
			throw new IllegalArgumentException("Illegal deviceType: "
					+ deviceType);
		}

		if (null == mobile || mobile.length() == 0) {
			logger.error("Illegal mobile is null");
			throw new IllegalArgumentException("mobile is null");
		}
		String respCode;
		try {
			// Package name and signature are evaluated inside the try, so if the Context is
			// missing, the resulting exception is caught below just like a network failure.
			respCode = CheckBusiness.checkDeviceValidity(type, deviceSn, mobile,getAppPackageName(),getAppSignature());
			logger.error("sdkCheckDeviceValidity respCode:" + respCode);
			ser.setRes(respCode);
		} catch (Throwable e) {
			// Catching Throwable also absorbs Errors; the caller only sees a SerRes without a
			// result code.
			logger.error("sdkCheckDeviceValidity exp,{}", e);
		}

		return ser;
	}

	@Override
	public SerRes deviceInfoUpload(String deviceSn, int deviceType,
			String mobile, int infoType, String deviceInfo) {
		SerRes ser = new SerRes();
		if (null == deviceSn || deviceSn.length() == 0) {
			logger.error("Illegal deviceSn is null");
			throw new IllegalArgumentException("deviceSn is null");
		}

		String type = DeviceTypeResolver.getCodeLong(deviceType);
		if (null == type) {
			logger.error("Illegal deviceType: " + deviceType);
			throw new IllegalArgumentException("Illegal deviceType: "
					+ deviceType);
		}

		if (null == mobile || mobile.length() == 0) {
			logger.error("Illegal mobile is null");
			throw new IllegalArgumentException("mobile is null");
		}

		String respCode;
		try {
			// infoType is converted to a string by ByteUtils2.intToStr before upload; deviceInfo
			// is not checked and is passed on as given, even if null or empty.
			respCode = DeviceInfoBusiness.uploadDeviceInfo(type, deviceSn,
					mobile, ByteUtils2.intToStr(infoType), deviceInfo,getAppPackageName(),getAppSignature());
			logger.error("sdkDeviceInfoUpload respCode:" + respCode);
			ser.setRes(respCode);
		} catch (Throwable e) {
			logger.error("sdkDeviceInfoUpload exp,{}", e);
		}
		return ser;
	}

	@Override
	public SerRes unbindDevice(String deviceSn, int deviceType,
			String mobile) {
		SerRes ser = new SerRes();
		if (null == deviceSn || deviceSn.length() == 0) {
			logger.error("Illegal deviceSn is null");
			throw new IllegalArgumentException("deviceSn is null");
		}

		String type = DeviceTypeResolver.getCodeLong(deviceType);
		if (null == type) {

			logger.error("Illegal deviceType: " + deviceType);
			throw new IllegalArgumentException("Illegal deviceType: "
					+ deviceType);
		}

		if (null == mobile || mobile.length() == 0) {
			logger.error("Illegal mobile is null");
			throw new IllegalArgumentException("mobile is null");
		}

		String respCode;
		try {
			respCode = UnbindBusiness.unbindDevice(type, deviceSn, mobile,getAppPackageName(),getAppSignature());
			logger.error("sdkUnbindDevice respCode:" + respCode);
			ser.setRes(respCode);
		} catch (Throwable e) {
			logger.error("sdkUnbindDevice exp,{}", e);
		}
		return ser;
	}

	@Override
	public SerRes bindDevice(String deviceSn, int deviceType, String mobile,
			String deviceMac, String deviceName) {
		SerRes ser = new SerRes();
		if (null == deviceSn || deviceSn.length() == 0) {
			logger.error("Illegal deviceSn is null");
			throw new IllegalArgumentException("deviceSn is null");
		}

		String type = DeviceTypeResolver.getCodeLong(deviceType);
		if (null == type) {
			logger.error("Illegal deviceType: " + deviceType);
			throw new IllegalArgumentException("Illegal deviceType: "
					+ deviceType);
		}

		if (null == mobile || mobile.length() == 0) {
			logger.error("Illegal mobile is null");
			throw new IllegalArgumentException("mobile is null");
		}

		// Binding also requires a MAC and a name, which DeviceTypeResolver.toDeviceJson combines
		// with the serial and type for the bind request.
		if (null == deviceMac || deviceMac.length() == 0) {
			logger.error("Illegal deviceMac is null");
			throw new IllegalArgumentException("deviceMac is null");
		}
		
		if (null == deviceName || deviceName.length() == 0) {
			logger.error("Illegal deviceName is null");
			throw new IllegalArgumentException("deviceName is null");
		}

		String respCode;
		try {
			respCode = BindBusiness.bindDevice(type, deviceSn, mobile,
					DeviceTypeResolver.toDeviceJson(deviceSn, deviceType,
							deviceMac, deviceName),getAppPackageName(),getAppSignature());
			logger.error("sdkBindDevice respCode:" + respCode);
			ser.setRes(respCode);
		} catch (Throwable e) {
			logger.error("sdkBindDevice exp,{}", e);
		}
		return ser;
	}
	
	private String getAppPackageName(){
		// Needs the registry provider to hold a Context before any server call.
		Context context = SharkeyFuncImpl.ApiRegistry.getProvider().getContext();
		return context.getPackageName();
	}

	/**
	 * Returns the SHA-1 digest, computed by DigestUtil, of the host app's first signing
	 * certificate, or null if the lookup fails; that null is then passed on to the business call.
	 */
	private String getAppSignature() {
		Context context = SharkeyFuncImpl.ApiRegistry.getProvider().getContext();
		String packageName = context.getPackageName();
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
			// Only signatures[0] is used, so an app signed with several certificates is identified
			// by the first one alone.
			String appSignature = DigestUtil.sha1(pi.signatures[0].toByteArray());
			return appSignature;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}
}
