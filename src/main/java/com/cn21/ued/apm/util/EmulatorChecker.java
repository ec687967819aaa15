/*
 * Guesses whether the app runs on an emulator from android.os.Build fields and a few device files.
 * A set of fingerprint substrings is checked on every call and returns true at once. Otherwise ten
 * property checks each add one point, and the score is cached in rating so later calls skip the
 * scan. If any listed file exists, the method returns true before the score is cached, so the next
 * call repeats the whole scan.
 */
package com.cn21.ued.apm.util;

import android.os.Build;

import com.cn21.ued.apm.constants.UedApplicaionData;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmulatorChecker {

	/**
	 * Cached score, where -1 means not yet computed. Once set it lies between 0 and 10, since each
	 * of the ten checks adds at most one point.
	 */
	private static int rating = -1;
	/**
	 * Binaries and device nodes whose existence alone makes the result true.
	 */
	private static String[] emulatorFilePaths = { 
			"/system/bin/bstcmd_shim",
			"/system/bin/bstfolder_ctl", 
			"/system/bin/bstfolderd",
			"/system/bin/bstshutdown",
			"/system/bin/bstshutdown_core", 
			"/dev/socket/qemud",
			"/dev/qemu_pipe", 
	};
	/**
	 * True when any character falls in the CJK ideograph range U+4E00 to U+9FA5. Because find()
	 * matches anywhere, a single such character is enough.
	 */
	private static boolean containsChinese(String str) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}
	
	public static boolean isEmulator(){
		
		UedApplicaionData.emulatorFlag = false ;
		// These direct matches run before the cache is consulted, so they return true even after a
		// low rating has been stored.
		if (Build.FINGERPRINT.contains("kltexx")
				|| Build.FINGERPRINT.contains("x86/x86")
				|| Build.FINGERPRINT.contains("MEmu/MEmu")
				|| Build.FINGERPRINT.contains("nox/nox")
				|| Build.FINGERPRINT.contains("vbox86p/vbox86p")
				|| containsChinese(Build.MODEL)
				|| containsChinese(Build.FINGERPRINT)
				|| Build.FINGERPRINT.contains("vbox")
				|| (Build.FINGERPRINT.contains("nox") && Build.FINGERPRINT.contains("test-keys"))
				|| Build.FINGERPRINT.toLowerCase().contains("droid4x")
				|| Build.FINGERPRINT.contains("ttVM_Hdragon/ttVM_Hdragon")
				|| Build.FINGERPRINT.contains("ttVM_monster")
				) {
			return true;

		}

		// The score is computed only once. Each block below adds at most one point, however many
		// of its alternatives match.
		if (rating < 0) {
			int value = 0;
			if (Build.PRODUCT.equals("kltexx") || Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk")
					|| Build.PRODUCT.equals("x86") || Build.PRODUCT.equals("vbox86p") || Build.PRODUCT.toLowerCase().equals("droid4x")
					|| Build.PRODUCT.equals("ttVM_Hdragon")) {
				value++;
			}

			if (Build.HOST.toLowerCase().contains("mv-dev")
					|| Build.HOST.toLowerCase().contains("droid4x")
					|| Build.HOST.contains("ttvm")
					|| Build.HOST.contains("genymobile")
					|| Build.HOST.contains("ubuntu")) {
				value++;
			}

			if ((Build.MANUFACTURER.toLowerCase().equals("xxandroid"))
					|| (Build.MANUFACTURER.equals("unknown"))
					|| (Build.MANUFACTURER.equals("Genymotion"))
					|| Build.MANUFACTURER.equals("TiantianVM")
					||Build.MANUFACTURER.toLowerCase().equals("mit")) {
				value++;
			}

			if (Build.BRAND.equals("Microvirt") || Build.BRAND.equals("generic") || Build.BRAND.equals("x86")) {
				value++;
			}

			if (Build.DEVICE.equals("MEmu") || Build.DEVICE.equals("generic") || Build.DEVICE.equals("x86")
					|| Build.DEVICE.equals("vbox86p")) {
				value++;
			}

			if ((Build.MODEL.equals("MEmu")) || (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"))
					|| (Build.MODEL.toLowerCase().equals("droid4x")) || (Build.MODEL.equals("TianTian"))
					|| (Build.MODEL.equals("Android-x86VMware Virtual Platform"))
					|| (Build.MODEL.equals("Android SDK built for x86"))
					|| (Build.MODEL.toLowerCase().contains("bluestacks"))
					|| (Build.MODEL.toLowerCase().contains("genymotion"))) {
				value++;
			}

			if ((Build.HARDWARE.equals("intel")) || (Build.HARDWARE.equals("goldfish"))
					|| (Build.HARDWARE.equals("vbox86"))|| (Build.HARDWARE.equals("x86"))
					|| (Build.HARDWARE.equals("nox"))) {
				value++;
			}

			if ((Build.FINGERPRINT.contains("generic/MEmu")) || (Build.FINGERPRINT.contains("generic/sdk/generic"))
					|| (Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86"))
					|| (Build.FINGERPRINT.contains("generic/google_sdk/generic"))
					|| (Build.FINGERPRINT.contains("vbox86"))) {
				value++;
			}

			if ((Build.FINGERPRINT.contains("tiantian")) || Build.FINGERPRINT.contains("nox")) {
				value++;
			}

			// A test-keys fingerprint marks a build signed with the platform test keys.
			if (Build.FINGERPRINT.contains("test-keys")) {
				value++;
			}

			boolean existEmulatorFilePath = false;
			for (String path : emulatorFilePaths) {
				if (new File(path).exists()) {
					existEmulatorFilePath = true;
					break;
				}
			}

			// Returns without writing rating, so a later call scans again.
			if (existEmulatorFilePath) {
				return true;
			}

			rating = value;
		}

		// Needs at least five of the ten points. For example, matches on brand, device, model,
		// hardware and test-keys give 5, which returns true; four matches return false.
		return rating > 4;

	}

}
